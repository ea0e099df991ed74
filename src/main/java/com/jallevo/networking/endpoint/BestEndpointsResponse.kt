/*
 * API response carrying two host lists mapped from the "binapi" and "api" parameters.
 */
package com.jallevo.networking.endpoint

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue

class BestEndpointsResponse : ApiResponse {

    @ParameterValue("binapi")
    lateinit var binaryApiHosts: List<String>
        private set

    @ParameterValue("api")
    lateinit var jsonApiHosts: List<String>
        private set

    /**
     * Kept from shrinking; it leaves both lists unset, and reading either before assignment
     * throws.
     */
    @Keep
    private constructor() : super()

    constructor(resultCode: Long, message: String) : super(resultCode, message)

}
