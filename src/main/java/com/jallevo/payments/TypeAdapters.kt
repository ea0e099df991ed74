/*
 * Exposes this package's two serialization type adapter factories on the products manager's
 * companion, each on its own or together as one set.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.TypeAdapterFactory

/**
 * A top-level val is built once, so typeAdapterFactories hands back this same set on every call.
 */
private val typeAdapters = setOf<TypeAdapterFactory>(
    GooglePlayProductTypeAdapterFactory,
    PromotionComponentsTypeAdapterFactory
)

val GooglePlayProductsManager.Companion.googlePlayProductTypeAdapterFactory: TypeAdapterFactory
    get() = GooglePlayProductTypeAdapterFactory

val GooglePlayProductsManager.Companion.promotionComponentsTypeAdapterFactory: TypeAdapterFactory
    get() = PromotionComponentsTypeAdapterFactory

val GooglePlayProductsManager.Companion.typeAdapterFactories: Set<TypeAdapterFactory>
    get() = typeAdapters
