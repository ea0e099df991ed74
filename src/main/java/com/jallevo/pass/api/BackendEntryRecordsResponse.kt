/*
 * Response wrapper that carries a list of backend entry records through the shared EntryResponse
 * base.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep

internal class BackendEntryRecordsResponse : EntryResponse<BackendEntryRecord> {

    @Keep
    private constructor() : super()

    constructor(
        resultCode: Long,
        message: String?,
        entries: List<BackendEntryRecord>,
    ) : super(resultCode, message, entries)
}
