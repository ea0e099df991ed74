/*
 * Passes the contacts, entries and shares subscription channels together to the base view model
 * that works with several channels at once.
 */
package com.jallevo.pass

import com.jallevo.MultiSubscriptionChannelsViewModel

class EntrySharesChannelStateViewModel(
    val contactSyncChannel: SubscriptionChannel<ContactsChange>,
    val entriesChannel: SubscriptionChannel<EntryChange>,
    val sharesSyncChannel: SubscriptionChannel<EntrySharesChange>,
) : MultiSubscriptionChannelsViewModel(contactSyncChannel, entriesChannel, sharesSyncChannel)
