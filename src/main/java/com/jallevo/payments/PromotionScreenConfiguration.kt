/*
 * Builds the configuration for one promotion screen. It fetches the promotion's configuration on
 * Dispatchers.Default and checks that the campaign is active. It then converts the promotion's
 * product into a Google Play billing product and returns a campaign configuration passed through
 * fillPlaceholders. Every failure ends in InactivePromotionException: an inactive campaign, an
 * unresolved product, or a null result from fillPlaceholders. Only the last two are logged. The
 * data class at the end holds the screen's content, with each field bound to a named parameter.
 */
package com.jallevo.payments

import com.jallevo.tracking.EventsLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.jallevo.networking.serialization.ParameterValue

internal suspend fun DefaultGoogleProductsManager.loadPromotionScreenConfiguration(
    promotionId: String,
    language: String?
): PromotionCampaignConfiguration {
    // An InactivePromotionException from a parse failure in the fetch propagates out of here
    // unchanged.
    var configurationResponse = withContext(Dispatchers.Default) {
        fetchPromotionConfiguration(promotionId, language)
    }
    return if (configurationResponse.isCampaignActive) {
        val promotionInfo = configurationResponse.promotionConfiguration
        // Only the promotion's own product is converted, and the match is found by productId; an
        // empty or non-matching result leaves googlePlayProduct null.
        val products = transformProductDataToGooglePlayBillingProduct(listOf(promotionInfo.product))
        val googlePlayProduct = products.find { product ->
            product.billingData.productId == promotionInfo.product.productId
        }
        return if (googlePlayProduct != null) {
            PromotionCampaignConfiguration(
                promotionId = promotionInfo.promotionId.toString(),
                promotionLabel = promotionInfo.promotionLabel,
                product = googlePlayProduct,
                startTime = promotionInfo.startTime,
                endTime = promotionInfo.endTime,
                promotionScreenConfiguration = promotionInfo.promotionScreenConfiguration,
                promotionCardConfiguration = promotionInfo.promotionCardConfiguration
            ).fillPlaceholders() ?: run {
                val exception = IllegalStateException("Failed to resolve Google Play product with productId='${promotionInfo.product.productId}'.")
                EventsLogger.getDefault().logException(exception, "Error while loading product for " +
                        "promoId =${promotionInfo.promotionId}., promotionLabel = ${promotionInfo.promotionLabel}"
                )
                throw InactivePromotionException(cause = exception)
            }
        } else {
            val exception = IllegalStateException("Failed to resolve Google Play product with productId='${promotionInfo.product.productId}'.")
            EventsLogger.getDefault().logException(exception, "Error while loading product for " +
                    "promoId =${promotionInfo.promotionId}., promotionLabel = ${promotionInfo.promotionLabel}"
            )
            throw InactivePromotionException(cause = exception)
        }
    } else {
        // An inactive campaign is thrown without logging, unlike the product failures above.
        throw InactivePromotionException("Inactive promotion for channelId = $promotionId")
    }
}

data class PromotionScreenConfiguration(
        @ParameterValue("title")
        val title: Label,
        @ParameterValue("subtitle")
        val subtitle: Label,
        @ParameterValue("background")
        val background: Background,
        @ParameterValue("bullets")
        val bullets: List<Label>,
        @ParameterValue("footer")
        val footer: Label?,
        @ParameterValue("button")
        val button: Button,
        @ParameterValue("image")
        val image: Image,
)
