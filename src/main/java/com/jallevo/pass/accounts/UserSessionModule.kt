/*
 * Wires account-level behaviour into Koin: once AccountManager is initialized it gets three
 * state-change listeners, and each AccountSession scope gets its own Disposable, coroutine scope,
 * account entry and access token. The Disposable drives teardown, because closing the scope
 * disposes it and that cancels the session's coroutines. The account entry is the scope's source
 * object, so the scope must be opened with a PasswordsAccountEntry. The getOrDefault helpers turn
 * a missing ResourceProvider entry into a fallback.
 */
package com.jallevo.pass.accounts

import com.jallevo.AccessToken
import com.jallevo.Global
import com.jallevo.Passwords
import com.jallevo.account.ResourceProvider
import com.jallevo.pass.AppSettingsStore
import com.jallevo.pass.SubscriptionManager
import com.jallevo.pass.markSubscriptionChannelHost
import com.jallevo.plus
import com.jallevo.registerInitializer
import com.jallevo.utils.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.dsl.module
import org.koin.ext.getFullName
import java.util.NoSuchElementException

internal val UserSessionModule = module {
    registerInitializer<AccountManager> { accountManager ->
        accountManager.addOnAccountStateChangedListener(UserSessionCleaner(getKoin()))
        accountManager.addOnAccountStateChangedListener(
            AccountSessionTimeoutListener(
                accountManager,
                get<CoroutineScope>(Global),
                get<ResourceProvider<PasswordsAccountEntry, AppSettingsStore>>(
                    qualifier = StringQualifier(
                        ">${PasswordsAccountEntry::class.getFullName()},${AppSettingsStore::class.getFullName()}>"
                    )
                )
            )
        )
        // Resolved lazily, so SubscriptionManager is looked up only when an account is first
        // removed, not while AccountManager is being initialized.
        val subscriptionManager = lazy { get<SubscriptionManager>() }
        accountManager.addOnAccountStateChangedListener(AccountRemovedListener { account ->
            subscriptionManager.value.clear(account)
        })
    }

    scope(AccountSession) {
        markSubscriptionChannelHost()

        // Disposed together with the account session scope.
        scoped<Disposable> {
            Disposable().apply {
                registerCallback(object : ScopeCallback {
                    override fun onScopeClose(scope: Scope) {
                        dispose()
                    }
                })
            }
        }
        scoped<CoroutineScope> {
            val account = get<PasswordsAccountEntry>()
            val parent = get<Disposable>()
            // SupervisorJob keeps one failed child coroutine from cancelling its siblings.
            // Disposing the parent cancels the whole scope with an exception that names the
            // account.
            CoroutineScope(SupervisorJob() + Dispatchers.Default).apply {
                parent += { cancel(AccountSessionClosedException(account)) }
            }
        }
        scoped<PasswordsAccountEntry> {
            // The !! throws if the scope was opened without a source object.
            getSource<PasswordsAccountEntry>()!!
        }

        scoped(AccessToken + Passwords) {
            val account = get<PasswordsAccountEntry>()
            val resourceProvider = get<ResourceProvider<PasswordsAccountEntry, String>>(
                qualifier = AccessToken + Passwords + StringQualifier(
                    ">${PasswordsAccountEntry::class.getFullName()},${String::class.getFullName()}>"
                )
            )
            // A missing token yields this placeholder string instead of an exception.
            resourceProvider.getOrDefault(account, "[no token]")
        }
    }
}

/**
 * Calls get and, only on NoSuchElementException, computes the fallback from the key. Other
 * exceptions propagate.
 */
fun <T, R> ResourceProvider<T, R>.getOrDefault(
    key: T,
    action: (T) -> R
): R  {
    return try {
        get(key)
    } catch (e: NoSuchElementException) {
        action(key)
    }
}

/**
 * The caller evaluates the fallback before the call, even when get succeeds.
 */
fun <T, R> ResourceProvider<T, R>.getOrDefault(
    key: T,
    value: R
): R  {
    return try {
        get(key)
    } catch (e: NoSuchElementException) {
        value
    }
}
