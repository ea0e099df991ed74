/*
 * Holds the optional per-account values (access token, master key pair, database key and
 * restricted-access data), each null when absent.
 */
package com.jallevo.pass.accounts

import okio.ByteString

data class AccountData(
    val passwordsToken: String? = null,
    val keys: MasterKeys? = null,
    val databaseKey: ByteString? = null,
    val restrictedAccessData: RestrictedAccessData? = null
) {
    data class MasterKeys(
            override val privateKey: ByteString,
            override val publicKey: ByteString) : EncryptedAccountKeysData
}
