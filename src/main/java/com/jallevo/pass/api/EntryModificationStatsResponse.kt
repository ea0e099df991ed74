/*
 * Concrete EntryResponse holding modification stats, with a private no-arg constructor kept from
 * shrinking by @Keep.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep

class EntryModificationStatsResponse : EntryResponse<EntryModificationStats> {

    @Keep
    private constructor() : super()

    constructor(
        resultCode: Long,
        message: String?,
        entries: List<EntryModificationStats>,
    ) : super(resultCode, message, entries)
}
