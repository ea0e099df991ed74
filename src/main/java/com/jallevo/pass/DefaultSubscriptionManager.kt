/*
 * Keeps one AccountSubscriptionsRunner per passwords account in a concurrent map and routes
 * handler registration, channel lookup and teardown to that runner. registerHandler creates the
 * runner on first use from the account's ChannelUpdateSource. unregisterHandler disposes the
 * runner and drops it once it has no subscription channels left. clear disposes the runner for one
 * account, or the runners for all accounts.
 */
package com.jallevo.pass

import com.jallevo.account.ResourceProvider
import com.jallevo.networking.NetworkState
import com.jallevo.pass.accounts.NoSuchAccountException
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.ConcurrentHashMap

internal class DefaultSubscriptionManager(
    private val channelEventDataStore: ChannelEventDataStore,
    private val networkStateProvider: StateFlow<NetworkState>,
    private val apiComposerProvider: ResourceProvider<PasswordsAccountEntry, ChannelUpdateSource>
) : SubscriptionManager {

    private val accountSyncStates = ConcurrentHashMap<PasswordsAccountEntry, AccountSubscriptionsRunner>()


    /**
     * Returns true when a runner was removed and disposed for the given account. With null, it
     * returns true when the map held any entry as the iteration began.
     */
    override fun clear(accountEntry: PasswordsAccountEntry?): Boolean {
        return if (accountEntry != null) {
            accountSyncStates.remove(accountEntry)?.let {
                it.dispose()
                true
            } == true
        } else {
            val iterator = accountSyncStates.entries.iterator()
            val cleared = iterator.hasNext()
            while (iterator.hasNext()) {
                val (_, runner) = iterator.next()
                // Removal goes through the iterator, which the ConcurrentHashMap entry view
                // supports even while other threads change the map.
                iterator.remove()
                runner.dispose()
            }
            return cleared
        }
    }

    @Throws(NoSuchChannelException::class, NoSuchAccountException::class)
    override fun <T> getSubscriptionChannel(
        accountEntry: PasswordsAccountEntry,
        name: SubscriptionChannelDescriptor<T>
    ): SubscriptionChannel<T> {
        // A runner that lacks the requested channel falls through to the same
        // NoSuchAccountException as an account with no runner.
        accountSyncStates[accountEntry]?.apply {
            get(name)?.let { return it }
        }
        throw NoSuchAccountException(accountEntry)
    }

    override fun <T> registerHandler(
        accountEntry: PasswordsAccountEntry,
        channel: SubscriptionChannelDescriptor<T>,
        handler: SubscriptionChannelSyncHandler<T>,
        tag: String
    ): SubscriptionChannel<T> {
        // compute creates at most one runner per account and adds the handler while the mapping
        // is held; a missing composer becomes NoSuchAccountException and nothing is stored.
        var added: SubscriptionChannel<T>? = null
        accountSyncStates.compute(accountEntry) { key, existing ->
            val runner = existing ?: AccountSubscriptionsRunner(
                accountEntry = accountEntry,
                channelUpdateSource = try {
                    apiComposerProvider[key]
                } catch (e: NoSuchElementException) {
                    throw NoSuchAccountException(key)
                },
                networkStateProvider = networkStateProvider,
                channelEventIdStore = channelEventDataStore
            )
            added = runner.addHandler(channel, handler, tag)
            runner
        }
        // Non-null here, because compute either ran addHandler on a runner or threw before storing
        // anything.
        return added!!
    }

    override fun <T> unregisterHandler(
        accountEntry: PasswordsAccountEntry,
        channel: SubscriptionChannelDescriptor<T>,
        handler: SubscriptionChannelSyncHandler<T>,
        tag: String
    ) {
        // Returning null from computeIfPresent removes the mapping, so the runner is disposed and
        // dropped together with the removal of its last channel. When the account has no runner,
        // nothing happens.
        accountSyncStates.computeIfPresent(accountEntry) { _, runner ->
            runner.removeHandler(
                name = channel,
                handler = handler,
                tag = tag
            )
            if (runner.hasSubscriptionChannels) {
                runner
            } else {
                runner.dispose()
                null
            }
        }
    }
}
