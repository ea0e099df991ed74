/*
 * Base for API responses that carry a list bound to the entries key. After the no-arg constructor
 * the lateinit list stays unset, and reading it before assignment throws.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue

abstract class EntryResponse<T> : ApiResponse {

    @ParameterValue("entries")
    lateinit var entries: List<T>
        private set

    @Keep
    constructor() : super()

    constructor(
        resultCode: Long,
        message: String?,
        entries: List<T>,
    ) : super(resultCode, message) {
        this.entries = entries
    }
}
