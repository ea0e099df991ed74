/*
 * Builds the per-session networking objects inside a PCloudSession scope. The PCloudAPIClient
 * comes from the base client for the account's location, with a request interceptor that adds the
 * session token as the auth parameter. The ApiComposer is built on that client and watches failed
 * responses: on result code 1000 or 2000 it disposes the session and invalidates the stored
 * account data. Disposing the session also evicts the client's pooled connections.
 */
package com.jallevo.pass

import com.jallevo.account.ResourceProvider
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.api.ResponseInterceptor
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.client.RequestInterceptor
import com.jallevo.networking.location.ServiceLocation
import com.jallevo.pass.accounts.AccountManager
import kotlinx.coroutines.runBlocking
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.ext.getFullName

internal val PCloudSessionNetworkingModule = module {
    scope<PCloudSession> {
        scoped<ApiComposer> {
            val scopedPCloudSession = get<PCloudSession>() as DefaultPCloudSession
            val apiClient = get<PCloudAPIClient>()
            val composerProvider = get<ResourceProvider<ServiceLocation, ApiComposer>>(
                named(">${ServiceLocation::class.getFullName()},${ApiComposer::class.getFullName()}>")
            )
            // Resolved lazily, so AccountManager is looked up only when an authentication error
            // actually happens, not when the composer is built.
            val lazyAccountManager = lazy { get<AccountManager>() }

            // The composer registered for the account's service location is used as a template
            // through newBuilder.
            composerProvider[scopedPCloudSession.pCloudAccountEntry.location()]
                .newBuilder()
                .apiClient(apiClient)
                .addInterceptor(ResponseInterceptor { response ->
                    if (!response.isSuccessful()) {
                        val resultCode = response.resultCode().toInt()
                        // Authentication errors end the session and invalidate the stored account data.
                        if (resultCode == 1000 || resultCode == 2000) {
                            // Disposal runs before invalidation, so the session's cleanup
                            // callbacks fire first.
                            scopedPCloudSession.dispose()
                            // runBlocking holds the interceptor's calling thread until the
                            // suspending invalidation finishes.
                            runBlocking {
                                lazyAccountManager.value.invalidatePCloudAccountData(scopedPCloudSession.accountEntry, scopedPCloudSession.pCloudTokenData)
                            }
                        }
                    }
                })
                .create()
        }
        scoped<PCloudAPIClient> {
            val scopedPCloudSession = get<PCloudSession>() as DefaultPCloudSession
            // The token is read once, when the client is built. If it is null, requests are sent
            // without an auth parameter.
            val authToken = scopedPCloudSession.pCloudTokenData.token
            val pCloudLocationId = scopedPCloudSession.pCloudAccountEntry.location()
            val baseApiClient: PCloudAPIClient = get<ResourceProvider<ServiceLocation, PCloudAPIClient>>(
                named(">${ServiceLocation::class.getFullName()},${PCloudAPIClient::class.getFullName()}>")
            )[pCloudLocationId]
            val sesssionScopedClient = baseApiClient.newBuilder()
                .addInterceptor(RequestInterceptor { _, writer ->
                    if (authToken != null) {
                        writer.writeName("auth").writeValue(authToken)
                    }
                })
                .create()
            // When the session is disposed, all pooled connections of this client are evicted.
            scopedPCloudSession += {
                sesssionScopedClient.connectionPool().evictAll()
            }
            return@scoped sesssionScopedClient
        }
    }
}
