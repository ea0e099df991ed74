/*
 * Describes a pass account as read-only properties: identity, verification, premium and trial
 * state, plan, language, family membership and two-factor flag. The companion invoke lets callers
 * write PCloudPassAccountData(...) like a constructor. It passes every argument by name to
 * DefaultPCloudPassAccountData.
 */
package com.jallevo.pass.accounts

import kotlin.time.Instant as ob4

interface PCloudPassAccountData {
    val userId: Long
    val email: String
    val isVerified: Boolean
    val hasSetupKeys: Boolean
    /**
     * Nullable kotlin.time.Instant, imported under the alias ob4.
     */
    val premiumExpires: ob4?
    val isPremiumLifetime: Boolean
    val isFreeTrialAvailable: Boolean
    val isTrialActive: Boolean
    val planId: Int
    val language: String
    /**
     * A non-null value makes the isFamilyPlan extension return true.
     */
    val familyInfo: FamilyPlanInfo?
    val isTwoFactorEnabled: Boolean

    companion object {
        operator fun invoke(
            userId: Long,
            email: String,
            isVerified: Boolean,
            hasSetupKeys: Boolean,
            premiumExpires: ob4?,
            isPremiumLifetime: Boolean,
            isFreeTrialAvailable: Boolean,
            isTrialActive: Boolean,
            planId: Int,
            language: String,
            familyInfo: FamilyPlanInfo?,
            isTwoFactorEnabled: Boolean,
        ): PCloudPassAccountData = DefaultPCloudPassAccountData(
            userId = userId,
            email = email,
            isVerified = isVerified,
            hasSetupKeys = hasSetupKeys,
            premiumExpires = premiumExpires,
            isPremiumLifetime = isPremiumLifetime,
            isFreeTrialAvailable = isFreeTrialAvailable,
            isTrialActive = isTrialActive,
            planId = planId,
            language = language,
            familyInfo = familyInfo,
            isTwoFactorEnabled = isTwoFactorEnabled
        )
    }
}
