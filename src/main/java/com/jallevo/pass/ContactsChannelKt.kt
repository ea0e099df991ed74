@file:JvmName("ContactsChannelKt")

package com.jallevo.pass

/**
 * Events on the "contacts" channel are typed as ContactsChange.
 */
public val ContactsChannel: SubscriptionChannelDescriptor<ContactsChange> = DefaultChannelDescriptor(
    name = "contacts",
    diffId = "contactsdiffid",
    type = ContactsChange::class.java
)
