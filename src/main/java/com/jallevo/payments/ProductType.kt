/*
 * Product categories; ProductsViewModel requests only PASSWORDS products.
 */
package com.jallevo.payments

enum class ProductType{
    UNKNOWN,
    STORAGE_PLAN,
    CRYPTO,
    PASSWORDS,
}
