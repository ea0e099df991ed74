package com.jallevo.pass

import com.jallevo.networking.api.ApiException

/**
 * True if this is an [ApiException] whose error code is one of [errorCodes].
 */
fun Throwable.hasApiError(vararg errorCodes: Long): Boolean =
    this is ApiException && errorCode.toLong() in errorCodes
