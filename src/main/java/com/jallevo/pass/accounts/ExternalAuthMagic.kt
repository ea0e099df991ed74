/*
 * Wraps DefaultAccountManager.buildExternalAuthMagic as a function object, passing the account and
 * passwords token through to it unchanged.
 */
package com.jallevo.pass.accounts

import okio.ByteString

internal class ExternalAuthMagic : (PasswordsAccountEntry, String) -> ByteString {

    override fun invoke(
        passwordsAccount: PasswordsAccountEntry,
        passwordsToken: String
    ): ByteString {
        return DefaultAccountManager.buildExternalAuthMagic(passwordsAccount, passwordsToken)
    }
}
