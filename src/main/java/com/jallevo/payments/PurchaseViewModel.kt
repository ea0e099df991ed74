/*
 * Lets a screen buy one Google Play billing product: startPurchase hands the product to
 * executeOperation, whose two lambdas ignore their inputs and both return that same product.
 */
package com.jallevo.payments

import android.app.Activity

import com.jallevo.compose.viewmodel.OperationViewModel

class PurchaseViewModel(
    manager: GooglePlayProductsManager
): OperationViewModel<GooglePlayBillingProduct, GooglePlayProductsManager>(manager) {

    fun startPurchase(
        context: Activity,
        product: GooglePlayBillingProduct
    ) {
        executeOperation(
            { _, _ -> product },
            {
                purchaseProduct(context, product)
                product
            }
        )
    }

}
