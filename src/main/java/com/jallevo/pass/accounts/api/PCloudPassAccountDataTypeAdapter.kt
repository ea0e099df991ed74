/*
 * Reads a user account object into local variables, then builds PCloudPassAccountData from them.
 * Unknown keys are skipped, and the nested "family" object supplies the owner email and owner
 * flag. Family info exists only when "owner" was present. Only "email" and "language" are
 * mandatory and raise SerializationException when missing. Every other field falls back to its
 * initial value. Serialization is unsupported.
 */
package com.jallevo.pass.accounts.api

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.accounts.FamilyPlanInfo
import com.jallevo.pass.accounts.PCloudPassAccountData
import java.io.IOException
import kotlin.time.Instant as ob4

internal object PCloudPassAccountDataTypeAdapter : TypeAdapter<PCloudPassAccountData>() {
    @Throws(IOException::class)
    override fun deserialize(reader: ProtocolReader): PCloudPassAccountData = with(reader) {
        // userid defaults to -1 and is never checked, so an absent id passes through as -1.
        var id = -1L
        var email: String? = null
        var emailVerified = false
        var setupComplete = false
        // plan is kept as an Int: the Long read is narrowed with toInt, so a value outside the Int
        // range wraps.
        var plan = -1
        var lifetime = false
        var freeTrialAvailable = false
        var freeTrialActive = false
        // Filled from epoch seconds with zero nanoseconds, so 86400 becomes one day after the
        // epoch; stays null when "premiumexpires" is absent.
        var premiumExpires: ob4? = null
        var ownerEmail: String? = null
        // Nullable so that a missing "owner" key can be told apart from an explicit false.
        var ownerPlan: Boolean? = null
        var language: String? = null
        var twoFactorAuthActive = false

        beginObject()
        while (hasNext()) {
            when (readString()) {
                "userid" -> id = readNumber()
                "email" -> email = readString()
                "emailverified" -> emailVerified = readBoolean()
                "hassetupkeys" -> setupComplete = readBoolean()
                "plan" -> plan = readNumber().toInt()
                "islifetime" -> lifetime = readBoolean()
                "isfreetrialavailable" -> freeTrialAvailable = readBoolean()
                "isfreetrialactive" -> freeTrialActive = readBoolean()
                "premiumexpires" -> premiumExpires = ob4.fromEpochSeconds(readNumber(), 0L)
                "istwofactorauthactive" -> twoFactorAuthActive = readBoolean()
                "language" -> language = readString()
                "family" -> {
                    // The family object is read to its end, skipping unknown keys, so the outer
                    // loop resumes at the next top-level key.
                    beginObject()
                    while (hasNext()) {
                        when (readString()) {
                            "owneremail" -> ownerEmail = readString()
                            "owner" -> ownerPlan = readBoolean()
                            else -> skipValue()
                        }
                    }
                    endObject()
                }

                else -> skipValue()
            }
        }
        endObject()

        // A family object with "owner": false and no "owneremail" yields FamilyPlanInfo(account
        // email, false), while a family object holding only "owneremail" yields no family info at
        // all.
        val familyPlan: FamilyPlanInfo? = if (ownerPlan != null) {
            if (ownerEmail == null) {
                // Without an owner email the account's own email is used
                ownerEmail = email ?: throw SerializationException("Missing family owner email")
            }
            FamilyPlanInfo(
                ownerEmail,
                ownerPlan
            )
        } else {
            null
        }
        // The family owner check above runs first, so when "owner" is present and both emails are
        // missing, the family error is thrown rather than the email one.
        return PCloudPassAccountData(
            userId = id,
            email = email
                ?: throw SerializationException("Missing `email` field"),
            isVerified = emailVerified,
            hasSetupKeys = setupComplete,
            premiumExpires = premiumExpires,
            isPremiumLifetime = lifetime,
            isFreeTrialAvailable = freeTrialAvailable,
            isTrialActive = freeTrialActive,
            planId = plan,
            language = language ?: throw SerializationException("Missing `language` field"),
            familyInfo = familyPlan,
            isTwoFactorEnabled = twoFactorAuthActive,
        )
    }

    /**
     * The account data is never written to the wire, so this always throws.
     */
    @Throws(IOException::class)
    override fun serialize(writer: ProtocolWriter, value: PCloudPassAccountData) {
        throw UnserializableTypeException(PCloudPassAccountData::class.java)
    }
}
