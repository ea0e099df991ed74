/*
 * Holds one account's stored record: id, location id and email are required, while the flags,
 * tokens, key bytes and active-device details may each be null.
 */
package com.jallevo.pass.accounts

data class GetAccountData (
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
