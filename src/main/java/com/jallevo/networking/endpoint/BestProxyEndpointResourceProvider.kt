/*
 * Supplies an EndpointProvider for each ServiceLocation. Every lookup goes to a
 * WeakRefResourceContainer, whose factory lambda calls createEndpointProvider with the
 * constructor's dependencies and the requested location. That method builds an EndpointApi client
 * pinned to the location's binary API host. It then wraps the client, the network state flow and
 * the same endpoint in a BestProxyEndpointProvider.
 */
package com.jallevo.networking.endpoint

import com.jallevo.account.ResourceProvider
import com.jallevo.account.WeakRefResourceContainer
import com.jallevo.networking.NetworkState
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.EndpointProvider
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.location.ServiceLocation
import com.jallevo.networking.serialization.Transformer
import kotlinx.coroutines.flow.Flow

public class BestProxyEndpointResourceProvider(
    networkStateObserver: Flow<NetworkState>,
    transformerProvider: ResourceProvider<ServiceLocation, Transformer>,
    apiClientBuilder: () -> PCloudAPIClient.Builder,
    apiComposerBuilder: () -> ApiComposer.Builder,
) : ResourceProvider<ServiceLocation, EndpointProvider> {

    /**
     * The constructor parameters are kept only through this lambda's closure; the class holds no
     * other reference to them.
     */
    private val container: WeakRefResourceContainer<ServiceLocation, EndpointProvider> =
        WeakRefResourceContainer { location: ServiceLocation ->
            createEndpointProvider(
                apiComposerBuilder,
                transformerProvider,
                apiClientBuilder,
                networkStateObserver,
                location
            )
        }

    override fun get(key: ServiceLocation): EndpointProvider {
        return container.get(key)
    }

    private companion object {
        /**
         * Creates an endpoint provider for the given location, backed by an API that talks
         * to the location's binary API host.
         */
        private fun createEndpointProvider(
            apiComposerBuilder: () -> ApiComposer.Builder,
            provider: ResourceProvider<ServiceLocation, Transformer>,
            apiClientBuilder: () -> PCloudAPIClient.Builder,
            networkStateObserver: Flow<NetworkState>,
            location: ServiceLocation
        ): EndpointProvider {
            // Only the host comes from the location; the port is always Endpoint.DEFAULT's, so
            // every location uses the same port.
            val endpoint = Endpoint(location.binApiHost, Endpoint.DEFAULT.port())
            // The transformer is resolved per location, and the client's StaticEndpointProvider
            // pins every EndpointApi call to the binary API host, whatever endpoint the returned
            // provider later reports.
            val api = apiComposerBuilder()
                .transformer(provider.get(location))
                .apiClient(
                    apiClientBuilder()
                        .endpointProvider(
                            StaticEndpointProvider(endpoint)
                        )
                        .create()
                )
                .create()
                .compose(EndpointApi::class.java)
            return BestProxyEndpointProvider(
                networkStateObserver,
                api,
                endpoint
            )
        }
    }
}
