/*
 * Registers a second ApiComposer and PCloudAPIClient pair for the password service under the
 * Passwords qualifier. These sit beside the per-location ones and are resolved directly rather
 * than by ServiceLocation.
 */
package com.jallevo

import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.client.EndpointProvider
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.serialization.Transformer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

val PCloudPassNetworkingModule = module {

    single<ApiComposer>(Passwords) {
        createPassApiComposer(this, it)
    }

    single<PCloudAPIClient>(Passwords) {
        createPassApiClient(this, it)
    }

}

/**
 * The transformer is built fresh from the Global Transformer.Builder with no extra settings. It is
 * not taken from a per-location provider.
 */
private fun createPassApiComposer(scope: Scope, paramsHolder: ParametersHolder): ApiComposer {
    return scope.get<ApiComposer.Builder>(Global)
            .apiClient(scope.get<PCloudAPIClient>(Passwords))
            .transformer(
                    scope.get<Transformer.Builder>(Global)
                            .build()
            )
            .create()
}

/**
 * This client is given only the Passwords EndpointProvider. No connection pool and no interceptor
 * are set on it.
 */
private fun createPassApiClient(scope: Scope, paramsHolder: ParametersHolder): PCloudAPIClient {
    return scope.get<PCloudAPIClient.Builder>(Global)
            .endpointProvider(scope.get<EndpointProvider>(Passwords))
            .create()

}
