/*
 * Loads PASSWORDS products through getAvailableProducts inside executeOperation, keeps only active
 * ones and sorts them by plan id and then by price. The resulting list becomes the operation's
 * result in OperationViewModel.
 */
package com.jallevo.payments

import com.jallevo.compose.viewmodel.OperationViewModel

class ProductsViewModel(
    manager: GooglePlayProductsManager,
) : OperationViewModel<List<GooglePlayBillingProduct>, GooglePlayProductsManager>(manager) {

    fun listProducts() {
        executeOperation {
            getAvailableProducts(setOf(ProductType.PASSWORDS))
                .asSequence()
                .filter(::isActive)
                .sortedWith(PRODUCT_COMPARATOR)
                .toList()
        }
    }

    companion object {
        /**
         * When plan ids tie, Price.compareTo decides, so equal plans order by currency code and
         * then by micro-units.
         */
        private val PRODUCT_COMPARATOR = compareBy<GooglePlayBillingProduct>(
            ProductsViewModel::planIdSortKey,
            ProductsViewModel::priceSortKey
        )

        @JvmStatic
        private fun isActive(product: GooglePlayBillingProduct) = product.product.active

        @JvmStatic
        private fun planIdSortKey(product: GooglePlayBillingProduct) = product.product.planId

        @JvmStatic
        private fun priceSortKey(product: GooglePlayBillingProduct) = product.billingData.price
    }
}
