/*
 * Read-only description of a purchasable product: identifiers, text, type, price, trial flag and
 * an optional offer token.
 */
package com.jallevo.payments

public interface InAppBillingProduct {
    public val productId: String
    public val name: String
    public val description: String
    public val title: String
    public val purchaseType: com.jallevo.payments.PurchaseType
    public val price: Price
    public val isTrial: Boolean
    public val offerToken: String?
}
