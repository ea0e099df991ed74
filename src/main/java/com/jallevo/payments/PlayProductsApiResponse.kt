/*
 * Carries the Google Play product list read from a response's "items" field, and allows reading it
 * only once the response reports success.
 */
package com.jallevo.payments

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue

class PlayProductsApiResponse : ApiResponse {

    @ParameterValue("items")
    private var _products: List<GooglePlayProduct>? = null

    @Keep
    private constructor() : super()

    constructor(resultCode: Long, message: String?, products: List<GooglePlayProduct>) : super(
        resultCode,
        message
    ) {
        this._products = products
    }

    val products: List<GooglePlayProduct> get() {
        // A failed response throws IllegalStateException here; an absent "items" field still fails
        // at the !! below.
        check(isSuccessful)
        return _products!!
    }
}
