/*
 * Gets a product's purchase result by passing it and the activity's package name to
 * waitForPurchaseEvent.
 */
package com.jallevo.payments

import android.app.Activity

internal suspend fun DefaultGoogleProductsManager.awaitPurchaseResult(
    product: GooglePlayBillingProduct,
    context: Activity
): PurchaseData {
    return waitForPurchaseEvent(product = product, packageName = context.packageName)
}
