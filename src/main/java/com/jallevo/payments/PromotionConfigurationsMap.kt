/*
 * Loads every promotion configuration for a language and groups them by product, so each product
 * maps to its configurations in response order. Serialization errors are logged and rethrown
 * unchanged.
 */
package com.jallevo.payments

import com.jallevo.networking.await
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.tracking.EventsLogger

internal suspend fun DefaultGoogleProductsManager.loadConfigurationsMap(
    language: String?
): Map<GooglePlayProduct, List<PromotionConfiguration>> {
    // Both awaiting the call and unwrapping its body sit in their own try block, and each logs a
    // serialization error before rethrowing it.
    val promoData = try {
        paymentsApi.getPromotionsInfo(language).await()
    } catch (serializationException: SerializationException) {
        EventsLogger.getDefault()
            .logException(
                serializationException,
                "Error while serializing promotion configurations"
            )
        throw serializationException
    }
    return try {
        promoData.throwIfUnsuccessful<PromotionConfigurationsResponse>()
            .promotionConfigurations.groupBy { configuration -> configuration.product }
    } catch (serializationException: SerializationException) {
        EventsLogger.getDefault()
            .logException(
                serializationException,
                "Error while serializing promotion configurations"
            )
        throw serializationException
    }
}
