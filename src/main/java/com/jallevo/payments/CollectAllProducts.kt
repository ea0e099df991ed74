/*
 * Loads the purchasable products from the payments API, optionally narrowed to some product types,
 * and throws when the response is unsuccessful.
 */
package com.jallevo.payments

import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import java.util.Locale

internal suspend fun DefaultGoogleProductsManager.loadProductData(targetProductsTypes: Set<ProductType>?): List<GooglePlayProduct> {
    // A null set stays null rather than becoming empty; each type is sent as its lowercased name,
    // using the root locale so the device language cannot change the letters.
    val productTypes = targetProductsTypes?.map { type -> type.toString().lowercase(Locale.ROOT) }?.toSet()
    val call = paymentsApi.getPaymentPlans(productTypes)
    return call.await()
        .throwIfUnsuccessful<PlayProductsApiResponse>()
        .products
}
