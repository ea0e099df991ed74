/*
 * Thrown when master keys are missing, carrying the account operation to run for registration.
 */
package com.jallevo.pass.accounts

public data class MasterKeysNotSetException(
    public val registrationRequest: AccountOperation
) : Exception()
