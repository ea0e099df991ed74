/*
 * Function object that ignores its AuthRequest and always returns null.
 */
package com.jallevo.biometric

import com.jallevo.account.AuthRequest

private object NullAuthRequestHandler : (AuthRequest) -> Nothing? {
    override operator fun invoke(it: AuthRequest): Nothing? = null
}
