package com.jallevo.account

import com.jallevo.networking.location.ServiceLocation
import java.util.Date

/**
 * A pCloud user as the account's user info describes it.
 */
interface User {
    fun id(): Long
    fun name(): String
    fun location(): ServiceLocation
    fun languageCode(): String
    fun totalQuota(): Long
    fun usedQuota(): Long
    fun freeQuota(): Long
    fun isVerified(): Boolean
    fun planId(): Int
    fun businessUser(): Boolean
    fun premiumUser(): Boolean
    fun premiumExpiration(): Date?
    fun premiumLifetime(): Boolean
    fun cryptoUser(): Boolean
    fun cryptoExpiration(): Date?
    fun cryptoIsConfigured(): Boolean
    fun familyPlanOptions(): FamilyPlanOptions?
    fun mobileNumber(): String?
    fun vivaUser(): Boolean
    fun extendedFileHistoryUser(): Boolean
    fun extendedFileHistoryExpiration(): Date?
    fun trashFolderRetentionDays(): Long
    fun collaborationEnabled(): Boolean

    /**
     * This user as a [BusinessUser]; only business users can answer it.
     */
    fun asBusinessUser(): BusinessUser
}

/**
 * A user of a pCloud business account.
 */
interface BusinessUser : User {
    fun isBusinessAccountOwner(): Boolean?
    fun isCryptoSharingActive(): Boolean?

    override fun asBusinessUser(): BusinessUser = this
}

/**
 * Marks a user that belongs to a family plan.
 */
interface FamilyPlanOptions
