/*
 * A login request for an existing entry whose email defaults to the target's email. It carries
 * encrypted keys, account keys and optional restricted-access data.
 */
package com.jallevo.pass.accounts

internal data class AuthorizedRequest(
    override val id: String,
    override val target: PasswordsAccountEntry,
    override val email: String = target.email,
    override val keys: EncryptedAccountKeysData,
    override val trustDevice: Boolean? = null,
    internal val restrictedAccessData: RestrictedAccessData? = null,
    internal val accountKeys: AccountKeys,
) : LoginRequestWithKeys
