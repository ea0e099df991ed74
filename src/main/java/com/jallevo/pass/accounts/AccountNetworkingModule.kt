/*
 * Registers three per-account resource providers keyed by PasswordsAccountEntry, stacked so that
 * API composers wrap API clients and API clients read access tokens on each call. Tokens are
 * fetched from AccountManager and cached in a ResourceContainer, then dropped when the account is
 * removed or its token is invalidated. A composer's interceptor invalidates the token when a call
 * fails with result code 1000 or 2000. Composers are removed whenever their client leaves the
 * client provider.
 */
package com.jallevo.pass.accounts

import com.jallevo.AccessToken
import com.jallevo.Global
import com.jallevo.Passwords
import com.jallevo.account.MutableResourceProvider
import com.jallevo.account.ResourceContainer
import com.jallevo.account.getResourceProvider
import com.jallevo.account.observe
import com.jallevo.account.singleResourceProvider
import com.jallevo.account.trackRemovals
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.pass.accounts.AccountManager.Companion.hasAccount
import com.jallevo.plus
import com.jallevo.utils.SLog
import java.util.NoSuchElementException
import kotlinx.coroutines.runBlocking
import org.koin.dsl.module

/**
 * Koin module that provides per-account networking dependencies.
 */
val AccountNetworkingModule = module {
    includes(UserSessionNetworkingModule)

    /**
     * Access tokens per account, dropped once the account is removed or its token gets invalidated.
     */
    singleResourceProvider<PasswordsAccountEntry, String>(AccessToken + Passwords) {
        val accountManager by lazy { get<AccountManager>() }

        val provider = ResourceContainer<PasswordsAccountEntry, String> { accountEntry ->
            try {
                // runBlocking blocks the calling thread until the suspend call returns, because
                // the ResourceContainer factory is a plain function.
                runBlocking {
                    accountManager.getPasswordsAccessToken(accountEntry)
                }
            } catch (e: NoSuchAccountException) {
                // The account error becomes NoSuchElementException, which the client interceptor
                // below catches so the call goes out without auth.
                throw NoSuchElementException()
            }
        }.trackAccountRemovals(accountManager)

        // Drop the cached token once it gets invalidated
        accountManager.addOnAccountStateChangedListener(
            PasswordsTokenInvalidationListener { provider.remove(it) }
        )

        // This container is the provider registered under AccessToken + Passwords, which the
        // PCloudAPIClient provider reads on every call.
        provider
    }

    /**
     * [ApiComposer] instances per account; calls failing with result code 1000 or 2000
     * invalidate the account's access token.
     */
    singleResourceProvider<PasswordsAccountEntry, ApiComposer>(Passwords) {
        val apiClientProvider by lazy { getResourceProvider<PasswordsAccountEntry, PCloudAPIClient>(Passwords) }
        val accountManager by lazy { get<AccountManager>() }

        val container = ResourceContainer<PasswordsAccountEntry, ApiComposer> { accountEntry ->
            get<ApiComposer.Builder>(Global)
                .apiClient(apiClientProvider.get(accountEntry))
                .addInterceptor { response ->
                    // Invalidate the stored access token when the call is rejected with 1000 or 2000
                    if (!response.isSuccessful) {
                        // Only these two codes touch the token; other failures pass through
                        // unchanged.
                        when (response.resultCode().toInt()) {
                            1000, 2000 -> {
                                runBlocking {
                                    try {
                                        // The account may be removed between the call and this
                                        // check. The hasAccount test and the swallowed
                                        // NoSuchAccountException both keep that case from failing
                                        // the call.
                                        if (accountManager.hasAccount(accountEntry)) {
                                            accountManager.invalidatePasswordsAccessToken(accountEntry)
                                        }
                                    } catch (ignored: NoSuchAccountException) {
                                    }
                                }
                            }
                        }
                    }
                }
                .create()
        }

        val clientProvider = apiClientProvider
        // Composers follow the client lifecycle: removing a client from its provider also removes
        // the composer built on it. requireNotNull fails while this provider is being built if the
        // client provider cannot be observed.
        container.trackRemovals(
            requireNotNull(clientProvider.observe()) {
                "${clientProvider.javaClass} not an instance of ObservableResourceProvider."
            }
        )
        container
    }

    /**
     * [PCloudAPIClient] instances per account that authenticate calls with the account's access token.
     */
    singleResourceProvider<PasswordsAccountEntry, PCloudAPIClient>(Passwords) {
        // The lazy delegate resolves the token provider on the first intercepted call, not when
        // the client provider is built.
        val accessTokenProvider by lazy { getResourceProvider<PasswordsAccountEntry, String>(AccessToken + Passwords) }

        ResourceContainer<PasswordsAccountEntry, PCloudAPIClient> { accountEntry ->
            get<PCloudAPIClient>(Passwords).newBuilder()
                .addInterceptor { _, writer ->
                    val accessToken = try {
                        accessTokenProvider.get(accountEntry)
                    } catch (e: NoSuchElementException) {
                        null
                    }
                    // With no token, for example after the account is gone, the call still
                    // proceeds unauthenticated and only logs a warning.
                    if (accessToken == null) {
                        SLog.w(
                            "Accounts",
                            "Making an per-account Acme Vault API call without an access token."
                        )
                    } else {
                        // Every authenticated call writes clearsession as 0 before the auth token.
                        writer.writeName("clearsession")
                            .writeValue(0L)
                        writer.writeName("auth").writeValue(accessToken)
                    }
                }
                .create()
        }.trackAccountRemovals(get<AccountManager>())
    }
}

/**
 * Removes an account's resource from this provider once the account gets removed.
 */
fun <R> MutableResourceProvider<PasswordsAccountEntry, R>.trackAccountRemovals(
    accountManager: AccountManager
): MutableResourceProvider<PasswordsAccountEntry, R> = apply {
    // Each call adds a new listener, which keeps a reference to this provider for as long as
    // accountManager holds it.
    accountManager.addOnAccountStateChangedListener(
        AccountRemovedListener { remove(it) }
    )
}
