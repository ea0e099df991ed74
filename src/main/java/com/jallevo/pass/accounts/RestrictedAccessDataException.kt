/*
 * An abstract API exception that carries an account entry and its restricted-access data, and adds
 * both to equality, hashing and the string form.
 */
package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

/**
 * Base exception class for restricted access data exceptions.
 */
public abstract class RestrictedAccessDataException(
    errorCode: Long,
    public val accountEntry: PasswordsAccountEntry,
    internal val restrictedAccessData: RestrictedAccessData,
    detailMessage: String? = null
) : ApiException(errorCode, detailMessage) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two subclasses with identical data are never equal, because their runtime classes must
        // match and the parent's equality must also hold.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as RestrictedAccessDataException

        if (accountEntry != other.accountEntry) return false
        if (restrictedAccessData != other.restrictedAccessData) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are mixed in the same order that equals checks them.
        var result = super.hashCode()
        result = 31 * result + accountEntry.hashCode()
        result = 31 * result + restrictedAccessData.hashCode()
        return result
    }

    /**
     * Error code and detail message are left out here.
     */
    override fun toString(): String =
        "${javaClass.simpleName}(accountEntry=$accountEntry, restrictedAccessData=$restrictedAccessData)"
}
