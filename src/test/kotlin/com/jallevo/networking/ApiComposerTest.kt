/*
 * Calls SubscribeApi.nextEntryEventId through ApiComposer and PCloudAPIClient against a loopback
 * server that accepts one connection. The server reads each request frame with BinaryProtocol,
 * records it and writes back the next scripted answer. The tests check the method and parameters
 * sent, the decoding of event ids, two calls over one connection, and a non-zero result turning
 * into an ApiException.
 */
package com.jallevo.networking

import android.app.Application
import com.jallevo.GlobalParametersInterceptor
import com.jallevo.networking.endpoint.StaticEndpointProvider
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.api.ApiException
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.protocol.BinaryProtocol
import com.jallevo.networking.serialization.Transformer
import com.jallevo.pass.DefaultChannelDescriptor
import com.jallevo.pass.SubscribeApi
import com.jallevo.pass.SubscribeRequest
import com.jallevo.pass.SubscribeResponse
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** SubscribeApi called through ApiComposer and PCloudAPIClient against a server on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiComposerTest {

    /**
     * A channel named entry whose event id travels under the key entrydiffid; it is used both to
     * build requests and to read event ids from responses.
     */
    private val entries = DefaultChannelDescriptor("entry", "entrydiffid", Unit::class.java)
    /**
     * The server thread writes this list while the test thread reads it, hence a thread-safe list.
     */
    private val requests = CopyOnWriteArrayList<Map<*, *>>()
    private lateinit var server: ServerSocket
    private lateinit var api: SubscribeApi

    /** Answers every request on a connection with the next of [answers]. */
    private fun serve(vararg answers: Map<String, Any>) {
        // Port 0 takes any free port, and the client is then pointed at whichever port was bound.
        // The backlog is 1 because only one connection is served.
        server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            // Only one connection is accepted, so all answers go over it; a call made on a new
            // connection would get no answer.
            server.accept().use { socket ->
                for (answer in answers) {
                    // Each request is read in full before its answer is written, so requests[i]
                    // pairs with answers[i].
                    requests += BinaryProtocol.readFrame(socket.getInputStream()) as Map<*, *>
                    BinaryProtocol.writeFrame(socket.getOutputStream(), answer)
                }
            }
        }
        // The client gets this server as its only endpoint and passes every request through
        // GlobalParametersInterceptor.
        val client = PCloudAPIClient.newClient()
            .endpointProvider(StaticEndpointProvider(Endpoint(server.inetAddress.hostAddress!!, server.localPort)))
            .addInterceptor(GlobalParametersInterceptor)
            .create()
        // Registers type adapters for the request and response types that the call serialises.
        val transformer = Transformer.create()
            .addTypeAdapter(SubscribeRequest::class.java, SubscribeRequest.TypeAdapter)
            .addTypeAdapter(SubscribeResponse::class.java, SubscribeResponse.TypeAdapter)
            .build()
        // compose builds a SubscribeApi implementation whose calls go through this client and
        // transformer.
        api = ApiComposer.create().apiClient(client).transformer(transformer).create()
            .compose(SubscribeApi::class.java)
    }

    @Before
    fun setUp() = requests.clear()

    @After
    fun tearDown() = server.close()

    @Test
    fun callSendsMethodAndParametersAndDecodesTheResponse() {
        serve(
            mapOf("result" to 0L, "from" to "entry", "entrydiffid" to 7L),
            mapOf("result" to 0L, "from" to "entry", "entrydiffid" to 8L),
        )
        // Asks for event id 5 on the entries channel with a timeout of 30; the first answer's
        // entrydiffid, 7, comes back through getEventId.
        val response = api.nextEntryEventId(SubscribeRequest(mapOf(entries to 5L)), 30).execute()
        assertEquals("entry", response.channelName)
        assertEquals(7L, response.getEventId(entries))
        // Besides the call's own subscribefor, entrydiffid and timeout, the request carries
        // iconformat, timeformat and clearsession, which the call does not pass; numbers arrive as
        // Long.
        assertEquals(
            mapOf(
                "method" to "subscribe",
                "params" to mapOf(
                    "iconformat" to "id", "timeformat" to "timestamp", "clearsession" to 1L,
                    "entrydiffid" to 5L, "subscribefor" to "entry", "timeout" to 30L,
                ),
            ),
            requests.single(),
        )
        // The connection is kept for the next call; the default timeout is sent.
        assertEquals(8L, api.nextEntryEventId(SubscribeRequest(mapOf(entries to 7L))).execute().getEventId(entries))
        assertEquals(60L, (requests[1]["params"] as Map<*, *>)["timeout"])
    }

    @Test
    fun nonZeroResultBecomesApiException() {
        // A result of 2000 with an error text makes the call unsuccessful.
        serve(mapOf("result" to 2000L, "error" to "Log in failed."))
        val error = assertThrows(ApiException::class.java) {
            // await runs the call inside a coroutine, and throwIfUnsuccessful turns the non-zero
            // result into the exception.
            runBlocking { api.nextEntryEventId(SubscribeRequest(mapOf(entries to 5L))).await().throwIfUnsuccessful() }
        }
        assertEquals(2000, error.errorCode)
        // The message ends with the code and the error text joined by a colon.
        assertTrue(error.message!!.endsWith("2000:Log in failed."))
        // Code 2000 counts as an authentication error.
        assertTrue(error.isApiAuthError())
    }
}
