/*
 * Open ApiException for switching the active device, with the error code supplied by the caller or
 * a subclass and origin defaulting to "unknown".
 */
package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

@Suppress("SpellCheckingInspection")
public open class SwitchActiveDeviceException(
    errorCode: Long,
    detailMessage: String? = null,
    origin: String = "unknown",
) : ApiException(errorCode, detailMessage, origin = origin)
