/*
 * Immutable account profile: verification, key setup, premium and trial state, plan, language,
 * family plan and two-factor flag; equality and copying come from the data class.
 */
package com.jallevo.pass.accounts

import kotlin.time.Instant as PremiumExpiry

internal data class DefaultPCloudPassAccountData(
    override val userId: Long,
    override val email: String,
    override val isVerified: Boolean,
    override val hasSetupKeys: Boolean,
    override val premiumExpires: PremiumExpiry?,
    override val isPremiumLifetime: Boolean,
    override val isFreeTrialAvailable: Boolean,
    override val isTrialActive: Boolean,
    override val planId: Int,
    override val language: String,
    override val familyInfo: FamilyPlanInfo?,
    override val isTwoFactorEnabled: Boolean,
) : PCloudPassAccountData
