/*
 * Holds the same fields as GetAccountData, in the same order: id, location id and email are
 * required, and every flag, token, key and device field is nullable.
 */
package com.jallevo.pass.accounts

data class GetAllAccountData(
    val accountId: Long,
    val locationId: Long,
    val email: String,
    val isDefaultAccount: Boolean?,
    val passwordsToken: String?,
    val privateKey: ByteArray?,
    val publicKey: ByteArray?,
    val privateKeySignature: ByteArray?,
    val entriesDatabaseKey: ByteArray?,
    val tempToken: String?,
    val canSwitchDevice: Boolean?,
    val currentActiveDevice: String?,
    val currentActiveOS: Long?,
)
