/*
 * Models one purchasable Google Play catalog entry as an InAppBillingProduct, keeping the
 * library's ProductDetails alongside the displayed fields. Equality, hashing and text output are
 * written by hand over all nine constructor values.
 */
package com.jallevo.payments

import com.android.billingclient.api.ProductDetails as ProductDetailsInfo

/**
 * The constructor is internal, so only code in this module can create items.
 */
class GooglePlayCatalogItem internal constructor(
    override val purchaseType: PurchaseType,
    override val productId: String,
    override val offerToken: String?,
    override val title: String,
    override val name: String,
    override val description: String,
    override val price: Price,
    override val isTrial: Boolean,
    internal val productDetails: ProductDetailsInfo
) : InAppBillingProduct {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality takes the type check first, then compares each of the nine fields, so any
        // single difference, including the held ProductDetails, makes two items unequal.
        if (other !is GooglePlayCatalogItem) return false
        if (purchaseType != other.purchaseType) return false
        if (productId != other.productId) return false
        if (offerToken != other.offerToken) return false
        if (title != other.title) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (price != other.price) return false
        if (isTrial != other.isTrial) return false
        if (productDetails != other.productDetails) return false

        return true
    }

    override fun hashCode(): Int {
        var result = purchaseType.hashCode()
        result = 31 * result + productId.hashCode()
        // A null offerToken contributes 0, so items without an offer still hash consistently with
        // equals.
        result = 31 * result + (offerToken?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + isTrial.hashCode()
        result = 31 * result + productDetails.hashCode()
        return result
    }

    override fun toString(): String {
        // A null offerToken appears as 'null' in quotes, because the template quotes it like a
        // string.
        return "GooglePlayCatalogItem(productId='$productId', offerToken='$offerToken', purchaseType=$purchaseType, title='$title', name='$name', description='$description', price=$price, isTrial='$isTrial', productDetails=$productDetails)"
    }
}
