/*
 * Koin module that supplies EndpointProviders in two ways: one per ServiceLocation, and one bound
 * to the Passwords qualifier. Both accept a "host:port" system-property override. Without the
 * override, they use the location's binApiHost or a fixed host, each with the default endpoint
 * port.
 */
package com.jallevo.networking

import com.jallevo.Passwords
import com.jallevo.account.ResourceProvider
import com.jallevo.account.WeakRefResourceContainer
import com.jallevo.account.singleResourceProvider
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.EndpointProvider
import com.jallevo.networking.endpoint.StaticEndpointProvider
import com.jallevo.networking.location.ServiceLocation
import org.koin.dsl.module

val endpointsModule  = module {
    singleResourceProvider<ServiceLocation, EndpointProvider> {
        class LocationResourceProvider: ResourceProvider<ServiceLocation, EndpointProvider> {
            /**
             * The lambda maps a location to its StaticEndpointProvider, and get forwards each
             * lookup to this container.
             */
            private val delegate = WeakRefResourceContainer<ServiceLocation, EndpointProvider> { location ->
                // `pass.endpoint` (below) points the locations' API at the same server.
                System.getProperty("pass.endpoint")?.let { StaticEndpointProvider(Endpoint(it.substringBeforeLast(':'), it.substringAfterLast(':').toInt())) } ?:
                StaticEndpointProvider(Endpoint(location.binApiHost, Endpoint.DEFAULT.port()))
            }

            override fun get(key: ServiceLocation): EndpointProvider {
                return delegate[key]
            }

        }
        LocationResourceProvider()
    }

    single<EndpointProvider>(Passwords) {

        // The system property `pass.endpoint` ("host:port") points the program at another server,
        // such as the local stand-in of stubs/server.
        System.getProperty("pass.endpoint")?.let { StaticEndpointProvider(Endpoint(it.substringBeforeLast(':'), it.substringAfterLast(':').toInt())) } ?:
        StaticEndpointProvider(Endpoint("binapipass.service.example", Endpoint.DEFAULT.port()))
    }

}
