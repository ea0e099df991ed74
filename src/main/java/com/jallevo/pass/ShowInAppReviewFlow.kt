/*
 * Suspending extension on InAppReviewController that only delegates to maybeStartInAppReviewFlow
 * with the given activity.
 */
package com.jallevo.pass

import android.app.Activity
import com.jallevo.review.InAppReviewController
import com.jallevo.review.InAppReviewController.Companion.maybeStartInAppReviewFlow

suspend fun InAppReviewController.showInAppReviewFlow(activity: Activity) {
    maybeStartInAppReviewFlow(activity)
}
