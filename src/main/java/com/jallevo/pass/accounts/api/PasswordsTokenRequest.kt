/*
 * Pairs a token, serialized under "auth", with device version info passed to its DeviceVersionInfo
 * superclass constructor.
 */
package com.jallevo.pass.accounts.api

import com.jallevo.networking.serialization.ParameterValue

public data class PasswordsTokenRequest(
        @ParameterValue("auth") val pCloudToken: String,
        val info: DeviceVersionInfo
) : DeviceVersionInfo(info)
