/*
 * Extends AccountStorage with calls that add, rename and remove accounts, pick a default, and set
 * properties and access tokens, each reporting its outcome as a Boolean.
 */
package com.jallevo.account

import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import java.io.IOException

interface MutableAccountStorage<AccountType> : AccountStorage<AccountType> {

    fun addAccount(entry: AccountType, token: String?): Boolean

    fun setDefaultAccount(entry: AccountType, tag: String? = null): Boolean

    /**
     * This declares the NoSuchAccountException from com.jallevo.pass.accounts, not the class in
     * this package.
     */
    @Throws(com.jallevo.pass.accounts.NoSuchAccountException::class)
    fun setProperty(entry: AccountType, propertyName: String, value: String?): Boolean

    fun setAccessToken(entry: AccountType, token: String?): Boolean

    /**
     * Among these calls, only renameAccount declares the Android authenticator, cancellation and
     * I/O exceptions, so Java callers must catch them here.
     */
    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class)
    fun renameAccount(entry: AccountType, newName: String): Boolean

    fun removeAccount(entry: AccountType): Boolean
}
