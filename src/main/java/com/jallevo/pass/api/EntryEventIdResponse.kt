/*
 * Response giving the entry event id read from the "entrydiffid" parameter, alongside the base
 * result code and message.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue

class EntryEventIdResponse : ApiResponse {

    /**
     * Holds -1 when built through the no-argument constructor.
     */
    @ParameterValue("entrydiffid")
    private var entryEventId: Long = -1L

    @Keep
    private constructor()

    constructor(
        resultCode: Long,
        message: String?,
        entryEventId: Long
    ) : super(resultCode, message) {
        this.entryEventId = entryEventId
    }

    fun getEntryEventId() = entryEventId
}
