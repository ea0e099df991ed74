package com.jallevo.payments

/**
 * Represents product for which information needed for purchase
 * was fetched from selected [PaymentsService] and Google Play.
 *
 *
 * Used to encapsulate [GooglePlayProduct] (product info from selected [PaymentsService])
 * with [InAppBillingProduct] (product detail information retrieved
 * from Google Play).
 * Optionally instance also contains submitted purchase data ([GooglePlayPurchase]) if available for
 * encapsulated product.
 *
 * @param billingData The [InAppBillingProduct] for the product.
 * @param product The [GooglePlayProduct] for the product.
 * @param purchaseData The optional [GooglePlayPurchase] for the product. May be null
 * in case if purchase was not yet processed by Google Play.
 *
 * @see GooglePlayProduct
 * @see GooglePlayPurchase
 *
 * @suppress
 */
data class GooglePlayBillingProduct internal constructor(
        val billingData: InAppBillingProduct,
        val product: GooglePlayProduct,
        val purchaseData: GooglePlayPurchase? = null) {

    init {
        // The catalog entry and the service product must share one productId; otherwise
        // construction throws IllegalArgumentException, so no instance ever pairs data from
        // different products.
        require(billingData.productId == product.productId)
    }
}
