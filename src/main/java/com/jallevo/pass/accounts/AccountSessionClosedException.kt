/*
 * Cancellation exception that carries the account whose session is closed.
 */
package com.jallevo.pass.accounts

import java.util.concurrent.CancellationException

data class AccountSessionClosedException(val account: PasswordsAccountEntry): CancellationException()
