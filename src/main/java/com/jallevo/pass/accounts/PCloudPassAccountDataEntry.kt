/*
 * Flat row of a pass account's profile per account and location, with premium expiry as a nullable
 * Long and planId as Long.
 */
package com.jallevo.pass.accounts

data class PCloudPassAccountDataEntry(
    val accountId: Long,
    val locationId: Long,
    val name: String,
    val isVerified: Boolean,
    val hasSetupKeys: Boolean,
    val premiumExpires: Long?,
    val isPremiumLifetime: Boolean,
    val isTrailActive: Boolean,
    val isTrailAvailable: Boolean,
    val planId: Long,
    val language: String,
    val isTwoFactorEnabled: Boolean,
)
