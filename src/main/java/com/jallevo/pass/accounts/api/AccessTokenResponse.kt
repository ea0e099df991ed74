/*
 * Models the server's reply to a token request. The reply takes one of three shapes: a plain
 * access token, a result code with a message, or a result-code-2007 reply that carries a temporary
 * token and device-switch details. Fields bound to named parameters are either filled after the
 * empty constructor or set by the other constructors. Companion extensions read the 2007 code: one
 * tests it, one packs the four fields into RestrictedAccessData or throws, and one returns null
 * instead of throwing.
 */
package com.jallevo.pass.accounts.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.accounts.RestrictedAccessData

open class AccessTokenResponse : ApiResponse {

    /**
     * Bound to the "auth" parameter; the private setter means outside code can only read it.
     */
    @field:ParameterValue("auth")
    var accessToken: String? = null
        private set

    @ParameterValue("canswitchdevice") private var canSwitchDevice: Boolean? = null

    @ParameterValue("currentactivedevice") private var currentActiveDevice: String? = null

    @ParameterValue("currentactiveos") private var currentActiveOS: Int? = null

    @Keep
    constructor()

    /**
     * Success shape: result code 0 with no message.
     */
    constructor(accessToken: String) : super(0L, null) {
        this.accessToken = accessToken
    }

    constructor(
        resultCode: Long,
        message: String?
    ) : super(resultCode, message)

    // Result code 2007 marks a response carrying a temporary token with restricted access.
    constructor(
        tempToken: String,
        canSwitchDevice: Boolean,
        currentActiveOS: Int?,
        currentActiveDevice: String?
    ) : super(2007L, null) {
        this.accessToken = tempToken
        this.canSwitchDevice = canSwitchDevice
        this.currentActiveDevice = currentActiveDevice
        this.currentActiveOS = currentActiveOS
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessTokenResponse) return false
        // The result code is compared, so a 2007 reply and a code-0 reply with the same token are
        // unequal; hashCode leaves it out, which still gives equal objects equal hashes.
        if (resultCode() != other.resultCode()) return false

        if (accessToken != other.accessToken) return false
        if (canSwitchDevice != other.canSwitchDevice) return false
        if (currentActiveDevice != other.currentActiveDevice) return false
        if (currentActiveOS != other.currentActiveOS) return false
        return true
    }

    override fun hashCode(): Int {
        var result = accessToken?.hashCode() ?: 0
        result = 31 * result + (canSwitchDevice?.hashCode() ?: 0)
        result = 31 * result + (currentActiveDevice?.hashCode() ?: 0)
        result = 31 * result + (currentActiveOS?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AccessTokenResponse(accessToken='$accessToken', canSwitchDevice=$canSwitchDevice, currentActiveDevice='$currentActiveDevice', currentActiveOS='$currentActiveOS')"
    }

    companion object {

        fun AccessTokenResponse.asRestrictedAccessData(): RestrictedAccessData {
            // check throws IllegalStateException with this message for any other code, e.g. 0.
            check(hasRestrictedAccessData) { "Expected error code 2007, but was ${resultCode()}." }
            return RestrictedAccessData(
                accessToken,
                canSwitchDevice,
                currentActiveDevice,
                currentActiveOS
            )
        }

        val AccessTokenResponse.hasRestrictedAccessData: Boolean
            get() = resultCode() == 2007L

        /**
         * Internal null-returning form, safe to read on any reply shape.
         */
        internal val AccessTokenResponse.restrictedAccessData: RestrictedAccessData?
            get() = if (hasRestrictedAccessData) asRestrictedAccessData() else null
    }
}
