/*
 * Holds account details as immutable values: identity, verification, plan and premium expiry, key
 * setup, language, two-factor state and ownership, with nullable expiry, owner flag and owner
 * email.
 */
package com.jallevo.pass.accounts

public data class GetPCloudPassAccountData(
    val accountId: Long,
    val name: String,
    val isVerified: Boolean,
    val planId: Long,
    val hasSetupKeys: Boolean,
    val premiumExpires: Long?,
    val isPremiumLifetime: Boolean,
    val isTrailActive: Boolean,
    val isTrailAvailable: Boolean,
    val language: String,
    val isTwoFactorEnabled: Boolean,
    val isOwner: Boolean?,
    val ownerEmail: String?,
)
