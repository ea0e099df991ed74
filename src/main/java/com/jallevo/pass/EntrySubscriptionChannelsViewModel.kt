/*
 * Hands the entry and tag subscription channels to MultiSubscriptionChannelsViewModel and keeps
 * each one reachable by name.
 */
package com.jallevo.pass

import com.jallevo.MultiSubscriptionChannelsViewModel

class EntrySubscriptionChannelsViewModel(
    val entriesChannel: SubscriptionChannel<EntryChange>,
    val tagsChannel: SubscriptionChannel<EntryTagChange>
) : MultiSubscriptionChannelsViewModel(entriesChannel, tagsChannel)
