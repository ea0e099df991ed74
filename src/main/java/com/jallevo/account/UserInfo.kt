/*
 * Holds one account's profile, plan, quota, crypto, business and file-history settings as
 * immutable private fields, and exposes each one through the BusinessUser accessor methods.
 * Equality is checked against any User through those accessors rather than field by field, and
 * hashing uses just the id and location. So an instance can match another User implementation that
 * carries the same data. The display name is derived rather than stored, falling back through
 * username, mobile number and id.
 */
package com.jallevo.account

import com.jallevo.networking.location.ServiceLocation
import java.util.Date

/**
 * The constructor is internal, so code outside this module cannot build instances directly, and
 * every property is private and read only through the overridden methods below.
 */
public data class UserInfo internal constructor(
    private val userId: Long,
    private val username: String?,
    private val location: ServiceLocation,
    private val planId: Int,
    private val totalQuota: Long,
    private val usedQuota: Long,
    private val freeQuota: Long,
    private val languageCode: String,
    private val emailVerified: Boolean,
    private val isPremiumLifetime: Boolean,
    private val isPremiumUser: Boolean,
    private val premiumExpirationDate: Date?,
    private val cryptoExpirationDate: Date?,
    private val cryptoConfigured: Boolean,
    private val cryptoActivated: Boolean,
    private val isCryptoSharingActive: Boolean,
    private val isBusinessUser: Boolean,
    private val isBusinessOwner: Boolean,
    private val isVivaUser: Boolean,
    private val msisdnNumber: String?,
    private val familyPlanOptions: FamilyPlanOptions?,
    private val trashRetentionDays: Long,
    private val isExtendedFileHistoryUser: Boolean,
    private val extendedFileHistoryExpiration: Date?,
    private val collaborationEnabled: Boolean
) : BusinessUser {

    override fun businessUser(): Boolean {
        return isBusinessUser
    }

    override fun collaborationEnabled(): Boolean {
        return collaborationEnabled
    }

    override fun cryptoExpiration(): Date? {
        return cryptoExpirationDate
    }

    override fun cryptoIsConfigured(): Boolean {
        return cryptoConfigured
    }

    override fun cryptoUser(): Boolean {
        return cryptoActivated
    }

    /**
     * Compares with any User, not only UserInfo, and reads the other side through its accessors.
     * The derived name() is compared instead of the raw username, so a null username can still
     * match another user whose name equals this side's mobile number or id text.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (userId != other.id()) return false
        if (name() != other.name()) return false
        if (location != other.location()) return false
        if (planId != other.planId()) return false
        if (totalQuota != other.totalQuota()) return false
        if (usedQuota != other.usedQuota()) return false
        if (freeQuota != other.freeQuota()) return false
        if (languageCode != other.languageCode()) return false
        if (emailVerified != other.isVerified()) return false
        if (isPremiumLifetime != other.premiumLifetime()) return false
        if (isPremiumUser != other.premiumUser()) return false
        if (premiumExpirationDate != other.premiumExpiration()) return false
        if (cryptoExpirationDate != other.cryptoExpiration()) return false
        if (cryptoConfigured != other.cryptoIsConfigured()) return false
        if (cryptoActivated != other.cryptoUser()) return false
        if (familyPlanOptions != other.familyPlanOptions()) return false
        if (isVivaUser != other.vivaUser()) return false
        if (msisdnNumber != other.mobileNumber()) return false
        if (isBusinessUser != other.businessUser()) return false
        if (isExtendedFileHistoryUser != other.extendedFileHistoryUser()) return false
        if (extendedFileHistoryExpiration != other.extendedFileHistoryExpiration()) return false
        if (trashRetentionDays != other.trashFolderRetentionDays()) return false
        if (collaborationEnabled != other.collaborationEnabled()) return false

        // The owner and crypto-sharing flags are checked only when this side is a business user,
        // so they are ignored for non-business users; the other side's values are Boolean?, and a
        // null there never equals this side's non-null flag.
        if (isBusinessUser) {
            val otherBiz = other.asBusinessUser()
            if (isBusinessOwner != otherBiz.isBusinessAccountOwner()) return false
            if (isCryptoSharingActive != otherBiz.isCryptoSharingActive()) return false
        }

        return true
    }

    override fun extendedFileHistoryExpiration(): Date? {
        return extendedFileHistoryExpiration
    }

    override fun extendedFileHistoryUser(): Boolean {
        return isExtendedFileHistoryUser
    }

    override fun familyPlanOptions(): FamilyPlanOptions? {
        return familyPlanOptions
    }

    override fun freeQuota(): Long {
        return freeQuota
    }

    /**
     * Hashes only userId and location, which equals also compares, so two equal UserInfo instances
     * get equal hashes even though the other fields feed only into equals.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }

    override fun id(): Long {
        return userId
    }

    /**
     * Returns Boolean? to match the interface, but never yields null here because the backing
     * field is non-null.
     */
    override fun isBusinessAccountOwner(): Boolean? {
        return isBusinessOwner
    }

    override fun isCryptoSharingActive(): Boolean? {
        return isCryptoSharingActive
    }

    override fun isVerified(): Boolean {
        return emailVerified
    }

    override fun languageCode(): String {
        return languageCode
    }

    override fun location(): ServiceLocation {
        return location
    }

    override fun mobileNumber(): String? {
        return msisdnNumber
    }

    /**
     * Falls back in order from username to mobile number to the id as text; for example, with a
     * null username, a null msisdnNumber and userId 42 it gives "42".
     */
    override fun name(): String {
        return if (username != null) username else if (msisdnNumber != null) msisdnNumber else userId.toString()
    }

    override fun planId(): Int {
        return planId
    }

    override fun premiumExpiration(): Date? {
        return premiumExpirationDate
    }

    override fun premiumLifetime(): Boolean {
        return isPremiumLifetime
    }

    override fun premiumUser(): Boolean {
        return isPremiumUser
    }

    /**
     * Lists every constructor field, including the raw nullable username rather than name(), and
     * puts single quotes only around languageCode.
     */
    override fun toString(): String {
        return "UserInfo(userId=$userId, username=$username, location=$location, planId=$planId, " +
            "totalQuota=$totalQuota, usedQuota=$usedQuota, freeQuota=$freeQuota, languageCode='$languageCode', " +
            "emailVerified=$emailVerified, isPremiumLifetime=$isPremiumLifetime, isPremiumUser=$isPremiumUser, " +
            "premiumExpirationDate=$premiumExpirationDate, cryptoExpirationDate=$cryptoExpirationDate, " +
            "cryptoConfigured=$cryptoConfigured, cryptoActivated=$cryptoActivated, " +
            "isCryptoSharingActive=$isCryptoSharingActive, isBusinessUser=$isBusinessUser, " +
            "isBusinessOwner=$isBusinessOwner, isVivaUser=$isVivaUser, msisdnNumber=$msisdnNumber, " +
            "familyPlanOptions=$familyPlanOptions, trashRetentionDays=$trashRetentionDays, " +
            "isExtendedFileHistoryUser=$isExtendedFileHistoryUser, " +
            "extendedFileHistoryExpiration=$extendedFileHistoryExpiration, " +
            "collaborationEnabled=$collaborationEnabled)"
    }

    override fun totalQuota(): Long {
        return totalQuota
    }

    override fun trashFolderRetentionDays(): Long {
        return trashRetentionDays
    }

    override fun usedQuota(): Long {
        return usedQuota
    }

    override fun vivaUser(): Boolean {
        return isVivaUser
    }
}
