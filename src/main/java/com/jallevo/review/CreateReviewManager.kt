package com.jallevo.review

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Not in the first commit: the ReviewManager that DefaultInAppReviewController asks the activity for.
 */
internal fun Context.createReviewManager(): ReviewManager = ReviewManagerFactory.create(this)
