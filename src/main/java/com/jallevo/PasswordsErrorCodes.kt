/*
 * Defines named Long constants for numeric error codes, so code can compare a received code
 * against a name rather than a bare number.
 */
package com.jallevo

/**
 * Every value here is distinct, so each code maps back to at most one name. The declaration order
 * is not numeric, so do not infer ranges from it.
 */
object PasswordsErrorCodes {
    /**
     * Because these are const, each value is inlined into callers at compile time, and changing a
     * number requires recompiling every caller.
     */
    public const val LOGIN_FAILED: Long = 2000

    public const val ACCESS_DENIED: Long = 2001

    public const val ENTRY_NOT_FOUND: Long = 2002

    /**
     * The values below 2000 are 1003 to 1005, 1015, 1016, 1024 to 1026 and 1034, and no constant
     * fills the gaps between them.
     */
    public const val MISSING_EMAIL: Long = 1003

    public const val MISSING_PRIVATE_KEY: Long = 1004

    public const val MISSING_PUBLIC_KEY: Long = 1005

    public const val ERROR_ACCESS_RESTRICTED: Long = 2007

    public const val SWITCH_DEVICE_LIMIT_REACHED: Long = 2009

    public const val USER_ADDRESS_ALREADY_VERIFIED: Long = 2011

    public const val EMAIL_ALREADY_TAKEN: Long = 2016

    /**
     * This value is declared after 2016 but is numerically lower, so keep numbers unique rather
     * than relying on position when adding codes.
     */
    public const val USER_ADDRESS_NOT_VERIFIED: Long = 2015

    public const val INCOMING_SHARE_REQUEST_EXISTS: Long = 2030

    public const val INVITE_REQUEST_EXISTS: Long = 2020

    public const val TOO_MANY_ATTEMPTS: Long = 2019

    public const val HAS_ACTIVE_SUBSCRIPTION: Long = 2018

    public const val INVITE_DOES_NOT_EXIST: Long = 2021

    public const val SELF_INVITE: Long = 2022

    public const val INVALID_EMAIL: Long = 1034

    public const val KEYS_NOT_EXCHANGED_YET: Long = 2023

    public const val MASTER_KEYS_NOT_SET: Long = 2006

    public const val CONTACT_ALREADY_EXISTS: Long = 2025

    public const val ENTRY_ALREADY_SHARED_WITH_USER: Long = 2024

    public const val USER_BLOB_HAS_NEW_VERSION: Long = 2014

    public const val INVALID_TIMESTAMP: Long = 1026

    public const val INVALID_SIGNATURE: Long = 1025

    public const val MISSING_CODE: Long = 1015

    public const val MISSING_SIGNATURE: Long = 1024

    public const val INVALID_CODE: Long = 1016

    /**
     * This is the only value outside the 1000 and 2000 ranges.
     */
    public const val TIMEOUT_REACHED: Long = 6000

    public const val SHARE_REQUEST_NOT_FOUND: Long = 2028

    public const val ENTRY_NOT_SHARED: Long = 2029

    public const val OUTGOING_SHARE_REQUEST_NOT_ACCEPTED: Long = 2027

    public const val ENTRY_SHARE_LIMIT_REACHED: Long = 2037

    public const val TWO_FACTOR_ALREADY_ACTIVE: Long = 2039

    /**
     * The two-factor codes span 2038 to 2043, but no constant here uses 2042.
     */
    public const val TWO_FACTOR_AUTH_REQUIRED: Long = 2040

    public const val TWO_FACTOR_CODE_ALREADY_USED: Long = 2043

    public const val TWO_FACTOR_TOKEN_EXPIRED: Long = 2041

    public const val TWO_FACTOR_CODE_INVALID: Long = 2038
}
