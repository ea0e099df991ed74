/*
 * Starts a StandInServer and points an EndpointApi at it through a static endpoint. A
 * BestProxyEndpointProvider is built over that API and over a network flow that emits one Wi-Fi
 * state. Its endpoint list arrives through onEndpointsListUpdate, which the test gathers through a
 * channel. The provider is disposed and the server closed at the end.
 */
package com.jallevo.networking.endpoint

import android.app.Application
import com.jallevo.networking.ConnectionType
import com.jallevo.networking.NetworkState
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.serialization.Transformer
import com.jallevo.stubs.server.StandInServer
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The endpoint provider asks the API server (getapiserver) for the best hosts once the network is up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BestProxyEndpointProviderTest {

    /**
     * Started when the test instance is built, so each test gets its own server, which tearDown
     * closes.
     */
    private val server = StandInServer().start()

    @After
    fun tearDown() = server.close()

    @Test
    fun takesTheBestHostsFromTheServer() = runBlocking {
        val endpoint = Endpoint(server.host, server.port)
        val api = ApiComposer.create().transformer(Transformer.create().build()).apiClient(
            PCloudAPIClient.newClient().endpointProvider(StaticEndpointProvider(endpoint)).create()
        ).create().compose(EndpointApi::class.java)
        // An unlimited channel lets trySend in the callback succeed on any thread without waiting
        // for the receiver.
        val updates = Channel<List<Endpoint>>(Channel.UNLIMITED)
        // The provider is given the same endpoint the API uses and a flow that emits a single
        // Wi-Fi state.
        val provider = BestProxyEndpointProvider(
            flowOf(NetworkState(ConnectionType.WIFI, false)), api, endpoint, 1.seconds,
            onEndpointsListUpdate = { updates.trySend(it) }
        )
        // The server lists its own host; the provider adds the API's fixed port.
        assertEquals(listOf(Endpoint(server.host, 443)), withTimeout(20.seconds) { updates.receive() })
        // dispose stops the provider before tearDown closes the server.
        provider.dispose()
    }
}
