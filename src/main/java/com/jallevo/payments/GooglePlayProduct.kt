/*
 * Models store products as a sealed family in which every kind shares one set of billing and
 * status fields, and only Storage adds size values. The type extension maps each kind to a
 * ProductType, so callers can branch on a plain enum.
 */
package com.jallevo.payments

/*
 * Represents a product from Google Play.
 */
sealed interface GooglePlayProduct {

    val billingType: BillingType

    val productId: String

    val active: Boolean

    val available: Boolean

    val purchased: Boolean

    val planId: Int

    val isTrial: Boolean

    /**
     * Nullable, so a product may carry no priority at all, and callers must handle null.
     */
    val priority: Int?

    data class Storage(
        override val billingType: BillingType,
        override val productId: String,
        override val active: Boolean,
        override val available: Boolean,
        override val purchased: Boolean,
        override val planId: Int,
        override val isTrial: Boolean,
        override val priority: Int?,
        val quota: Long,
        val traffic: Long,
        val quotaAfterBuy: Long,
        val isAddOn: Boolean
    ) : GooglePlayProduct

    data class Passwords(
        override val billingType: BillingType,
        override val productId: String,
        override val active: Boolean,
        override val available: Boolean,
        override val purchased: Boolean,
        override val planId: Int,
        override val isTrial: Boolean,
        override val priority: Int?
    ) : GooglePlayProduct

    data class Crypto(
        override val billingType: BillingType,
        override val productId: String,
        override val active: Boolean,
        override val available: Boolean,
        override val purchased: Boolean,
        override val planId: Int,
        override val isTrial: Boolean,
        override val priority: Int?
    ) : GooglePlayProduct

    /**
     * Carries the same fields as the other kinds and is the catch-all that type reports as
     * UNKNOWN.
     */
    data class Other(
        override val billingType: BillingType,
        override val productId: String,
        override val active: Boolean,
        override val available: Boolean,
        override val purchased: Boolean,
        override val planId: Int,
        override val isTrial: Boolean,
        override val priority: Int?
    ) : GooglePlayProduct

    /**
     * Empty, but it lets extensions be declared on GooglePlayProduct.Companion.
     */
    companion object
}

/**
 * The when has no else, so it compiles only because every subtype of the sealed interface,
 * ProductData included, is listed; a new subtype must be added here.
 */
val GooglePlayProduct.type
    get() = when(this){
        is GooglePlayProduct.Crypto -> ProductType.CRYPTO
        is GooglePlayProduct.Passwords -> ProductType.PASSWORDS
        is GooglePlayProduct.Storage -> ProductType.STORAGE_PLAN
        is GooglePlayProduct.Other -> ProductType.UNKNOWN
        is ProductData -> type
    }
