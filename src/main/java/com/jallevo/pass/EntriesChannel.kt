/*
 * Describes the subscription channel that carries EntryChange messages for entries.
 */
package com.jallevo.pass

val EntriesChannel: SubscriptionChannelDescriptor<EntryChange> =
    DefaultChannelDescriptor("entry", "entrydiffid", EntryChange::class.java)
