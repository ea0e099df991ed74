package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

/**
 * Exception to indicate that the specified email address has not been verified yet.
 */
class EmailNotVerifiedException : ApiException(2015)
