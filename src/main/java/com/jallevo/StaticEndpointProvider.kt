/*
 * Returns the same Endpoint for every call and ignores connection, read and write errors, so a
 * failure never leads to a different endpoint.
 */
package com.jallevo

import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.EndpointProvider
import java.io.IOException

class StaticEndpointProvider(private val endpoint: Endpoint) : EndpointProvider {

    override fun endpoint(): Endpoint = endpoint

    override fun endpointConnectionError(endpoint: Endpoint, error: IOException) {
    }

    override fun endpointReadError(endpoint: Endpoint?, error: IOException?) {}

    override fun endpointWriteError(endpoint: Endpoint?, error: IOException?) {}
}
