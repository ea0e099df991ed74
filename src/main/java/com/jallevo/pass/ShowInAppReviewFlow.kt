package com.jallevo.pass

import android.app.Activity
import com.jallevo.review.InAppReviewController

/**
 * The flow may not start; this receiver is passed as the controller.
 */
suspend fun InAppReviewController.showInAppReviewFlow(activity: Activity) {
    InAppReviewController.maybeStartInAppReviewFlow(this, activity)
}
