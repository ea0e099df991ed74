/*
 * Property reference that reads Invite.inviteId through a long getter; get throws
 * ClassCastException for any receiver that is not an Invite.
 */
package com.jallevo.pass

import kotlin.jvm.internal.PropertyReference1Impl

class InviteIdProperty : PropertyReference1Impl(Invite::class.java, "inviteId", "getInviteId()J", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Invite).inviteId

    companion object {
        @JvmField
        val INSTANCE = InviteIdProperty()
    }
}
