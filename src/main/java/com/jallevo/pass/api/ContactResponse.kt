/*
 * Response holding one contact, filled from the "contact" parameter when parsed or set directly
 * through the public constructor.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.Contact

internal class ContactResponse : ApiResponse {

    /**
     * Reading contact before it is set throws UninitializedPropertyAccessException.
     */
    @ParameterValue("contact")
    lateinit var contact: Contact
        private set

    @Keep
    private constructor() : super()

    constructor(
        resultCode: Long,
        message: String?,
        contact: Contact,
    ) : super(resultCode, message) {
        this.contact = contact
    }
}
