/*
 * Wraps the purchase list read from a response's "purchases" field or passed to the public
 * constructor; the getter refuses access unless isSuccessful.
 */
package com.jallevo.payments

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue

class PlayPurchasesResponse : ApiResponse {

    @ParameterValue("purchases")
    private var _purchases: List<GooglePlayPurchase>? = null

    @Keep
    private constructor() : super()

    constructor(resultCode: Long, message: String?, purchases: List<GooglePlayPurchase>) : super(
        resultCode,
        message
    ) {
        this._purchases = purchases
    }

    val purchases: List<GooglePlayPurchase> get() {
        check(isSuccessful)
        return _purchases!!
    }
}
