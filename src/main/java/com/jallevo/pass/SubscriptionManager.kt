/*
 * Declares per-account access to typed subscription channels: looking one up, which may throw for
 * an unknown channel or account, attaching or detaching a sync handler under a string tag, and
 * clearing.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.NoSuchAccountException
import com.jallevo.pass.accounts.PasswordsAccountEntry

interface SubscriptionManager {

    @Throws(NoSuchChannelException::class, NoSuchAccountException::class)
    fun <T> getSubscriptionChannel(
        accountEntry: PasswordsAccountEntry,
        name: SubscriptionChannelDescriptor<T>,
    ): SubscriptionChannel<T>

    fun <T> registerHandler(
        accountEntry: PasswordsAccountEntry,
        channel: SubscriptionChannelDescriptor<T>,
        handler: SubscriptionChannelSyncHandler<T>,
        tag: String = DefaultTag,
    ): SubscriptionChannel<T>

    fun <T> unregisterHandler(
        accountEntry: PasswordsAccountEntry,
        channel: SubscriptionChannelDescriptor<T>,
        handler: SubscriptionChannelSyncHandler<T>,
        tag: String = DefaultTag,
    )

    fun clear(accountEntry: PasswordsAccountEntry? = null): Boolean

    private companion object {
        /**
         * Default tag for both registerHandler and unregisterHandler, so calls that omit it pass
         * the same value to each.
         */
        private const val DefaultTag = "#Default#"
    }
}
