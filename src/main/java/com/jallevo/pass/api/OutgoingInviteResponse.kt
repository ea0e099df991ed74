/*
 * Response wrapper that carries the outgoing invite from the inviterequest key alongside the base
 * result code and message.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.OutgoingInvite

class OutgoingInviteResponse : ApiResponse {

    /**
     * With this constructor, invite stays uninitialized until it is set, and reading it earlier
     * throws.
     */
    @Keep
    private constructor() : super()

    constructor(resultCode: Long, message: String?, invite: OutgoingInvite) : super(resultCode, message) {
        this.invite = invite
    }

    @ParameterValue("inviterequest")
    lateinit var invite: OutgoingInvite
        private set

}
