/*
 * An ApiException that always carries the fixed error code 1016.
 */
package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

public class InvalidCodeException : ApiException(
    1016L
)
