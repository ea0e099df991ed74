/*
 * Groups numeric plan ids with null-tolerant checks on a User: plan membership, quota, crypto
 * expiry day counts, business and family status, and whether an upgrade is offered. Every check
 * returns false or 0 for a null user, except isCustomPlan, which takes a plan id instead.
 */
package com.jallevo.account

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import java.lang.Deprecated as pf2

public object Plans {

    public const val PCLOUD_FREE: Int = 0
    @pf2
    public const val PCLOUD_100GB: Int = 4
    @pf2
    public const val PCLOUD_300GB: Int = 5

    public const val PCLOUD_500_GB: Int = 1
    @pf2
    public const val PCLOUD_VIVA_500GB: Int = 7

    public const val PCLOUD_1_TB: Int = 21
    @pf2
    public const val PCLOUD_VIVA_1TB: Int = 8

    public const val PCLOUD_2_TB: Int = 3

    public const val PCLOUD_3_TB: Int = 9

    public const val PCLOUD_5_TB: Int = 11

    public const val PCLOUD_10_TB: Int = 10

    public const val PCLOUD_VIVA_128_GB: Int = 12
    @pf2
    public const val PCLOUD_CUSTOM: Int = 13

    public const val PCLOUD_FAMILY_2TB: Int = 14
    public const val PCLOUD_FAMILY_CUSTOM: Int = 15

    public const val PCLOUD_FAMILY_4TB: Int = 18
    public const val PCLOUD_FAMILY_10TB: Int = 19
    public const val PCLOUD_LITE_100GB: Int = 20
    public const val PCLOUD_UNKNOWN: Int = -1

    public const val PCLOUD_FAMILY_5TB: Int = 22

    public const val PCLOUD_CRYPTO: Int = 101

    public const val PCLOUD_EXTENDED_FILE_HISTORY: Int = 111

    public const val PCLOUD_RELOCATION: Int = 112

    public const val PCLOUD_EXTRA_LINK_TRAFFIC: Int = 113
    public const val PASSWORDS: Int = 130
    public const val PASSWORDS_FAMILY: Int = 131

    public const val MAXIMUM_QUOTA_TB: Float = 17.5f

    public fun isBasicVivacomUser(user: User?): Boolean {
        return user != null && user.planId() == PCLOUD_FREE && user.mobileNumber() != null
    }

    public fun isPremiumVivacomUser(user: User?): Boolean {
        return user != null && user.planId() == PCLOUD_VIVA_128_GB && user.mobileNumber() != null
    }

    public fun isUserOverQuota(user: User?): Boolean {
        // Use must be strictly greater than total to count as over quota; used equal to total is
        // not.
        return user != null && user.totalQuota() < user.usedQuota()
    }

    public fun isCustomPlan(planId: Int): Boolean {
        // Any id outside handledPCloudPlans counts as custom, including the deprecated ids,
        // PCLOUD_UNKNOWN, PCLOUD_FAMILY_CUSTOM, PASSWORDS and PASSWORDS_FAMILY.
        return !handledPCloudPlans.contains(planId)
    }

    public fun isCryptoExpired(user: User?): Boolean {
        // A missing expiration counts as expired.
        return user != null && (user.cryptoExpiration() == null || Date().after(user.cryptoExpiration()))
    }

    public fun getCryptoExpirePeriodLeft(user: User?): Int {
        return daysToExpiration(user, false)
    }

    public fun getCryptoGracePeriodLeft(user: User?): Int {
        return daysToExpiration(user, true)
    }

    private fun daysToExpiration(user: User?, includeGracePeriod: Boolean): Int {
        if (user == null) {
            return 0
        } else {
            // A null expiration becomes the epoch, which yields 0 days even with the 30-day grace
            // added.
            var expiration = user.cryptoExpiration() ?: Date(0)
            if (includeGracePeriod) {
                val cal = Calendar.getInstance()
                cal.time = expiration
                cal.add(Calendar.DATE, 30)
                expiration = cal.time
            }

            val today = Date()
            val msCryptoLeft = expiration.time - today.time
            // convert truncates toward zero before one is added: 2.5 days left gives 3, 5 hours
            // past expiry gives 0 + 1 = 1, and 10 days past gives -9, which is clamped to 0.
            val diffDays = TimeUnit.DAYS.convert(msCryptoLeft, TimeUnit.MILLISECONDS).toInt() + 1
            return if (diffDays > 0) diffDays else 0
        }
    }

    public fun isBusinessUser(user: User?): Boolean {
        return user != null && user.businessUser()
    }

    public fun isFamilyUser(user: User?): Boolean {
        return user?.familyPlanOptions() != null
    }

    /**
     * A getter, so each access builds a new list.
     */
    public val handledPCloudPlans: List<Int>
        get() = listOf(
            PCLOUD_FREE,
            PCLOUD_LITE_100GB,
            PCLOUD_500_GB,
            PCLOUD_1_TB,
            PCLOUD_2_TB,
            PCLOUD_3_TB,
            PCLOUD_5_TB,
            PCLOUD_10_TB,
            PCLOUD_VIVA_128_GB,
            PCLOUD_FAMILY_2TB,
            PCLOUD_FAMILY_4TB,
            PCLOUD_FAMILY_5TB,
            PCLOUD_FAMILY_10TB,
            PCLOUD_CRYPTO,
            PCLOUD_EXTENDED_FILE_HISTORY,
            PCLOUD_RELOCATION,
            PCLOUD_EXTRA_LINK_TRAFFIC
        )

    public fun isFreeUser(user: User?): Boolean {
        // True only for a non-null, non-business user on PCLOUD_FREE.
        return !(user == null || user.planId() != PCLOUD_FREE || user.businessUser())
    }

    public fun canUpgradePlan(user: User?): Boolean {
        // False for null, business or family users, and for lifetime plans whose quota is already
        // at least MAXIMUM_QUOTA_TB.
        return !(user == null || user.businessUser() || isFamilyUser(user) || (user.premiumLifetime() && bytesToTerabytes(user.totalQuota()) >= MAXIMUM_QUOTA_TB))
    }

    private fun bytesToTerabytes(total: Long): Float {
        // Binary units: 17.5 × 2^40 bytes converts to exactly 17.5.
        return total.toFloat() / (1024L * 1024 * 1024 * 1024).toFloat()
    }
}
