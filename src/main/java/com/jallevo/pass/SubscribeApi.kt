/*
 * Declares the "subscribe" call, which takes a SubscribeRequest and a timeout in seconds that
 * defaults to 60.
 */
package com.jallevo.pass

import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.api.Parameter
import com.jallevo.networking.api.RequestBody

internal interface SubscribeApi {
    @Method("subscribe")
    fun nextEntryEventId(
        @RequestBody request: SubscribeRequest,
        @Parameter("timeout") timeoutSeconds: Long? = 60
    ): Call<SubscribeResponse>

    object Errors {
        // This result code makes the update source retry.
        const val TimeoutReached = 6_000L
    }
}
