/*
 * Carries the entry properties the server returns under "entry" after an entry is added;
 * properties is lateinit, so reading it before it is set throws.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.EntryProperties

internal class CreateEntryMetadataResponse : ApiResponse {
    @field:ParameterValue("entry")
    lateinit var properties: EntryProperties
        private set

    @Keep
    private constructor() : super()

    constructor(resultCode: Long, message: String, properties: EntryProperties) : super(resultCode, message) {
        this.properties = properties
    }
}
