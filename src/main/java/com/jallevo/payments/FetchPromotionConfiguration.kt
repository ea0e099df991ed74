/*
 * Fetches one promotion's configuration for a language from the payments API and returns the
 * parsed response, throwing when the response is unsuccessful.
 */
package com.jallevo.payments

import com.jallevo.networking.await
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.tracking.EventsLogger

internal suspend fun DefaultGoogleProductsManager.fetchPromotionConfiguration(
    promotionId: String,
    language: String?
): PromotionConfigurationResponse {
    return try {
        paymentsApi.getPromotionInfo(promotionId, language).await().throwIfUnsuccessful()
    } catch (serializationException: SerializationException) {
        EventsLogger.getDefault().logException(
            serializationException,
            "Serialization error while loading configuration for promoId =$promotionId."
        )
        throw InactivePromotionException(cause = serializationException)
    }
}
