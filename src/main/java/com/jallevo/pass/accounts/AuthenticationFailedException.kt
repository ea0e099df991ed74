/*
 * An ApiException for failed authentication, with "unknown" as the default origin.
 */
package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

class AuthenticationFailedException(
    errorCode: Long,
    detailMessage: String? = null,
    origin: String = "unknown"
) : ApiException(errorCode, detailMessage, origin)
