/*
 * Request interceptor that writes three fixed name and value pairs into the protocol output of
 * each request it is given.
 */
package com.jallevo

import com.jallevo.networking.client.Request
import com.jallevo.networking.client.RequestInterceptor
import com.jallevo.networking.protocol.ProtocolWriter
import java.io.IOException

internal object GlobalParametersInterceptor: RequestInterceptor {
    @Throws(IOException::class)
    override fun intercept(request: Request, protocolWriter: ProtocolWriter) {
        with(protocolWriter) {
            // Each value is written on the result of its writeName call, so names and values stay
            // paired in this order.
            writeName("iconformat").writeValue("id")
            writeName("timeformat").writeValue("timestamp")
            writeName("clearsession").writeValue(1L)
        }
    }
}
