/*
 * Models a billing product whose private fields are mapped to parameter keys through
 * ParameterValue, filled either by the kept no-argument constructor plus field population, or by
 * the public constructor. Flags start false, while type, billing type and product id stay null
 * until set, so their getters throw when read before then. planId falls back to a number chosen by
 * product type when no explicit plan id is stored. Equality, hashing and toString read through the
 * public getters, so they throw on an object missing those fields.
 */
package com.jallevo.payments

import androidx.annotation.Keep
import com.jallevo.networking.serialization.ParameterValue

internal class ProductData : GooglePlayProduct {
    @ParameterValue("active")
    private var _active: Boolean? = null
    @ParameterValue("available")
    private var _available: Boolean? = null
    @ParameterValue(value = "purchased")
    private var _purchased: Boolean? = null
    @ParameterValue(value = "is_trial")
    private var _isTrial: Boolean? = null
    @ParameterValue(value = "type")
    private var _type: ProductType? = null
    @ParameterValue(value = "billingtype")
    private var _billingType: BillingType? = null
    @ParameterValue(value = "productId")
    private var _productId: String? = null
    @ParameterValue(value = "planid")
    private var _planId: Int? = null

    @Keep
    private constructor () {
        _active = false
        _available = false
        _purchased = false
        _isTrial = false
    }

    override val planId: Int
        get() {
            // An explicit plan id wins; otherwise the type decides, e.g. PASSWORDS with no plan id
            // yields 130, and a null type yields -1 rather than throwing.
            return _planId ?: when (_type) {
                ProductType.UNKNOWN, ProductType.STORAGE_PLAN -> 13
                ProductType.PASSWORDS -> 130
                ProductType.CRYPTO -> 101
                null -> -1
            }
        }

    constructor(
        type: ProductType,
        billingType: BillingType,
        productId: String,
        active: Boolean,
        available: Boolean,
        purchased: Boolean,
        planId: Int?
    ) {
        _active = false
        _available = false
        _purchased = false
        _isTrial = false
        _type = type
        _billingType = billingType
        _productId = productId
        _active = active
        _available = available
        _purchased = purchased
        // A null planId here makes the planId getter use the type-based fallback.
        _planId = planId
    }


    /**
     * Throws NullPointerException while _billingType is still null.
     */
    override val billingType: BillingType
        get() = _billingType!!

    override val productId: String
        get() = _productId!!

    /**
     * The public constructor never sets this, so such objects always report false.
     */
    override val isTrial: Boolean
        get() = _isTrial!!

    val type: ProductType
        get() = _type!!

    override val priority: Int?
        get() = null

    override val active: Boolean
        get() = _active!!

    override val available: Boolean
        get() = _available!!

    override val purchased: Boolean
        get() = _purchased!!

    /**
     * Compares the derived planId, so a CRYPTO product built with planId 101 equals one built with
     * null; isTrial is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductData) return false
        if (this.type != other.type) return false
        if (this.billingType != other.billingType) return false
        if (this.productId != other.productId) return false
        if (this.active != other.active) return false
        if (this.available != other.available) return false
        if (this.purchased != other.purchased) return false
        if (this.planId != other.planId) return false
        return true
    }
    /**
     * Mixes exactly the fields equals compares, with multiplier 31, so equal objects hash alike;
     * isTrial is left out here too.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + billingType.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + active.hashCode()
        result = 31 * result + available.hashCode()
        result = 31 * result + purchased.hashCode()
        result = 31 * result + planId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductData(" +
                "type=$type, " +
                "billingType=$billingType, " +
                "productId='$productId', " +
                "active=$active, " +
                "available=$available, " +
                "purchased=$purchased, " +
                "planId=$planId" +
                ")"
    }
}
