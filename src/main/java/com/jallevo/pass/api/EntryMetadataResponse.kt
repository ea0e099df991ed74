/*
 * Response carrying the EntryMetadata found under the "entry" parameter, plus the base result code
 * and message.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.EntryMetadata

class EntryMetadataResponse : ApiResponse {

    /**
     * Because this is lateinit, calling getMetadata before the field is set throws
     * UninitializedPropertyAccessException.
     */
    @ParameterValue("entry")
    private lateinit var metadata: EntryMetadata

    @Keep
    private constructor()

    constructor(
        resultCode: Long,
        message: String?,
        metadata: EntryMetadata
    ) : super(resultCode, message) {
        this.metadata = metadata
    }

    fun getMetadata() = metadata
}
