package com.jallevo.networking.endpoint

import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.client.Endpoint

/**
 * Asks an endpoint for the API hosts nearest to this device, best first.
 */
internal interface EndpointApi {

    /**
     * Sent to [endpoint] itself rather than to the client's current endpoint.
     */
    @Method("getapiserver")
    fun getBestEndpoints(endpoint: Endpoint): Call<BestEndpointsResponse>
}
