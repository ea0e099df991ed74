/*
 * Property reference that reads Contact.userId through a long getter; get throws
 * ClassCastException for any receiver that is not a Contact.
 */
package com.jallevo.pass

import kotlin.jvm.internal.PropertyReference1Impl

class ContactUserIdProperty : PropertyReference1Impl(Contact::class.java, "userId", "getUserId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).userId

    companion object {
        @JvmField
        val INSTANCE = ContactUserIdProperty()
    }
}
