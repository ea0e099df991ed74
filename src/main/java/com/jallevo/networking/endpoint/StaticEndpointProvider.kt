/*
 * Always returns the Endpoint given at construction. Connection, read and write errors are
 * ignored, so no error ever switches to another endpoint.
 */
package com.jallevo.networking.endpoint

import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.EndpointProvider
import java.io.IOException

public class StaticEndpointProvider(private val endpoint: Endpoint) : EndpointProvider {

    override fun endpoint(): Endpoint {
        return endpoint
    }

    override fun endpointConnectionError(endpoint: Endpoint, error: IOException) {
    }

    override fun endpointReadError(endpoint: Endpoint, error: IOException) {
    }

    override fun endpointWriteError(endpoint: Endpoint, error: IOException) {
    }
}
