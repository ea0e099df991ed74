/*
 * Registers the networking definitions for the dependency container: providers keyed by
 * ServiceLocation that build ApiComposer and PCloudAPIClient instances, plus one ConnectionPool.
 * Asking the composer provider for a location pulls that location's client and transformer from
 * their own providers. The client for a location is built from that location's EndpointProvider
 * and the single pool. Each provider looks up the providers it depends on when it is created, and
 * builds resources only through the lambda it hands to ResourceContainer.
 */
package com.jallevo

import com.jallevo.account.ResourceContainer
import com.jallevo.account.ResourceProvider
import com.jallevo.account.resourceProviderQualifier
import com.jallevo.account.singleResourceProvider
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.client.ConnectionPool
import com.jallevo.networking.client.EndpointProvider
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.client.Request
import com.jallevo.networking.location.ServiceLocation
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.serialization.Transformer
import java.util.concurrent.TimeUnit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

val PCloudNetworkingModule = module {
    singleResourceProvider<ServiceLocation, ApiComposer> {
        createApiComposerProvider(this, it)
    }

    single<ConnectionPool> {
        createConnectionPool(this, it)
    }

    singleResourceProvider<ServiceLocation, PCloudAPIClient> {
        createApiClientProvider(this, it)
    }
}

private fun createApiComposerProvider(scope: Scope, paramsHolder: ParametersHolder): ResourceProvider<ServiceLocation, ApiComposer> {
    // Both lookups happen once, when this provider is created, and the lambda below captures them
    // for every location.
    val apiClientProvider = scope.get<ResourceProvider<ServiceLocation, PCloudAPIClient>>(resourceProviderQualifier<ServiceLocation, PCloudAPIClient>())
    val transformerProvider = scope.get<ResourceProvider<ServiceLocation, Transformer>>(resourceProviderQualifier<ServiceLocation, Transformer>())
    return ResourceContainer { location -> createApiComposer(scope, apiClientProvider, transformerProvider, location) }
}

private fun createApiComposer(
    scope: Scope,
    apiClientProvider: ResourceProvider<ServiceLocation, PCloudAPIClient>,
    transformerProvider: ResourceProvider<ServiceLocation, Transformer>,
    location: ServiceLocation
): ApiComposer {
    // The composer takes the client and transformer for the same location, so both match the
    // ServiceLocation that was asked for.
    return scope.get<ApiComposer.Builder>(Global)
            .apiClient(apiClientProvider[location])
            .transformer(transformerProvider[location])
            .create()
}

/**
 * This is a single definition, so every client built in createApiClient shares this one pool
 * through scope.get().
 */
private fun createConnectionPool(scope: Scope, paramsHolder: ParametersHolder): ConnectionPool {
    return ConnectionPool(2, 60, TimeUnit.SECONDS)
}

private fun createApiClientProvider(scope: Scope, paramsHolder: ParametersHolder): ResourceProvider<ServiceLocation, PCloudAPIClient> {
    val endpointProvider = scope.get<ResourceProvider<ServiceLocation, EndpointProvider>>(resourceProviderQualifier<ServiceLocation, EndpointProvider>())
    return ResourceContainer { location -> createApiClient(scope, endpointProvider, location) }
}

private fun createApiClient(
    scope: Scope,
    endpointProvider: ResourceProvider<ServiceLocation, EndpointProvider>,
    location: ServiceLocation
): PCloudAPIClient {
    // The endpoint comes from the provider for this location. The untyped
    // connectionPool(scope.get()) call resolves the shared ConnectionPool defined above.
    return scope.get<PCloudAPIClient.Builder>(Global)
            .endpointProvider(endpointProvider[location])
            .connectionPool(scope.get())
            // Adds the time and icon format parameters to every request.
            .addInterceptorAtFront { _: Request, writer: ProtocolWriter ->
                writer.writeName("timeformat").writeValue("timestamp")
                // Every request sends iconformat=id, as well as timeformat=timestamp from the line
                // above.
                writer.writeName("iconformat").writeValue("id")
            }
            .create()
}
