/*
 * Holds the sign-in result: the access token from AccessTokenResponse, account data parsed from
 * "userinfo", and a two-factor token parsed from "token". When resultCode is 2040, sign-in still
 * needs a second factor, and only then may twoFactorToken be read.
 */
package com.jallevo.pass.accounts.api

import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.pass.accounts.api.TwoFactorAuthRequiredResponse.Companion.hasTwoFactorToken

public class SignInResponse : AccessTokenResponse, TwoFactorAuthRequiredResponse {

    @ParameterValue("userinfo")
    var accountData: PCloudPassAccountData? = null
        private set

    @ParameterValue("token")
    override var twoFactorToken: String = ""
        get() {
            // check throws IllegalStateException unless resultCode is 2040, so callers must test
            // hasTwoFactorToken before reading.
            check(hasTwoFactorToken)
            return field
        }
        private set

    constructor(resultCode: Long, message: String?) : super(resultCode, message)
    constructor(accessToken: String,
                userInfo: PCloudPassAccountData
    ) : super(accessToken) {
        this.accountData = userInfo
    }

    /**
     * Throws if accessToken is null, so destructure only a successful response.
     */
    operator fun component1(): String = accessToken!!
    operator fun component2(): PCloudPassAccountData? = this.accountData

    /**
     * Compares the superclass state and accountData only; twoFactorToken is not part of equality
     * or hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SignInResponse

        if (accountData != other.accountData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (accountData?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "SignInResponse(" +
                "userInfo = ${this.accountData}, " +
                "token =${this.accessToken}, " +
                "restrictedAccessData=${this.restrictedAccessData}" + ")"
    }
}
