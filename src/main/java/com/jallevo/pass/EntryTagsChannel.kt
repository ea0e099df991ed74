package com.jallevo.pass

/**
 * Payloads on the "entrytags" channel are typed as EntryTagChange.
 */
val EntryTagsChannel: SubscriptionChannelDescriptor<EntryTagChange> = DefaultChannelDescriptor<EntryTagChange>(
    channelId = "entrytags",
    entryClass = EntryTagChange::class.java,
    indexKey = "entrytagsdiffid"
)
