/*
 * Value pair of a product id and a flag marking a trial.
 */
package com.jallevo.payments

data class ProductIdentifier(
    val productId: String,
    val isTrial: Boolean,
)
