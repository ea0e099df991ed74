/*
 * Declares the subscription channel, with its diff-id name, that carries tag change events.
 */
package com.jallevo.pass

val EntryTagsChannel: SubscriptionChannelDescriptor<EntryTagChange> = DefaultChannelDescriptor<EntryTagChange>(
    channelName = "entrytags",
    type = EntryTagChange::class.java,
    channelDiffIdName = "entrytagsdiffid"
)
