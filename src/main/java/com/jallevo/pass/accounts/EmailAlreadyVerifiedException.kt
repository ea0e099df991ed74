package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

/**
 * Exception to indicate that the specified account's email address has already been verified.
 */
class EmailAlreadyVerifiedException : ApiException(2011)
