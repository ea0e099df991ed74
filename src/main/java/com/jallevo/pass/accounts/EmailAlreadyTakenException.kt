package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

/**
 * Exception to indicate that the provided email is already taken.
 */
class EmailAlreadyTakenException : ApiException(2016)
