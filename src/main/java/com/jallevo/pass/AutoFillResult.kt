/*
 * Holds the autofill datasets alongside a complete FillResponse.
 */
package com.jallevo.pass

import android.service.autofill.Dataset
import android.service.autofill.FillResponse

data class AutoFillResult(
    val datasets: List<Dataset>,
    val response: FillResponse
)
