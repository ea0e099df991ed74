/*
 * Declares the subscription channel for contact changes, giving its name, its diff-id key and
 * ContactsChange as its event type.
 */
@file:JvmName("ContactsChannelKt")

package com.jallevo.pass

public val ContactsChannel: SubscriptionChannelDescriptor<ContactsChange> = DefaultChannelDescriptor(
    channelName = "contacts",
    channelDiffIdName = "contactsdiffid",
    type = ContactsChange::class.java
)
