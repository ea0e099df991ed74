/*
 * Declares the in-app review contract; its companion builds the default implementation and offers
 * a helper that starts the flow only when the eligibility check passes.
 */
package com.jallevo.review

import android.app.Activity

interface InAppReviewController {
    fun canStartInAppReviewFlow(): Boolean

    suspend fun startInAppReviewFlow(activity: Activity)

    companion object {
        operator fun invoke(
            inAppReviewProperties: InAppReviewProperties,
            inAppReviewConfig: InAppReviewConfig,
            logUnexpectedErrors: Boolean = true
        ): InAppReviewController =
            DefaultInAppReviewController(
                inAppReviewProperties, inAppReviewConfig, logUnexpectedErrors
            )


        // Checks and starts in two separate calls, so the config and cooldown gate applies only
        // through this helper, not through startInAppReviewFlow alone.
        suspend inline fun InAppReviewController.maybeStartInAppReviewFlow(activity: Activity) {
            if (canStartInAppReviewFlow()) {
                startInAppReviewFlow(activity)
            }
        }
    }
}
