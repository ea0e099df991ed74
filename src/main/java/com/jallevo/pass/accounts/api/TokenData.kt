/*
 * Describes one token entry. Each property is filled from the key in its @ParameterValue, and
 * those keys mix styles ("tokenId", "expires_inactive", "osversion"), so they must stay spelled
 * exactly.
 */
package com.jallevo.pass.accounts.api

import com.jallevo.networking.serialization.ParameterValue

data class TokenData(
    @ParameterValue("osversion") val osVersion: String,
    @ParameterValue("created") val created: Long,
    @ParameterValue("expires") val expires: Long,
    @ParameterValue("useragent") val userAgent: String,
    @ParameterValue("tokenId") val tokenId: Long,
    @ParameterValue("expires_inactive") val expiresInactive: Long,
    @ParameterValue("current") val current: Boolean,
    @ParameterValue("appversion") val appVersion: String,
    @ParameterValue("os") val os: Int
)
