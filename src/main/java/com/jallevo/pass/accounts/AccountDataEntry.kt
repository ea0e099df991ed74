/*
 * One account's stored fields as a flat row, with keys as raw byte arrays; fields after email are
 * nullable.
 */
package com.jallevo.pass.accounts

internal data class AccountDataEntry(
    val accountId: Long,
    val locationId: Long,
    val email: String,
    val isDefaultAccount: Boolean?,
    val passwordsToken: String?,
    val privateKey: ByteArray?,
    val publicKey: ByteArray?,
    val privateKeySignature: ByteArray?,
    val entriesDatabaseKey: ByteArray?
)
