/*
 * Decides whether an in-app review prompt may be shown and shows it at most once per controller
 * instance. The eligibility check reads the config flags, the in-memory shown flag and a cooldown
 * measured from the stored last prompt time; the start runs the Play review request and launch
 * under a mutex.
 */
package com.jallevo.review

import android.app.Activity

import kotlinx.coroutines.tasks.await
import com.google.android.play.core.review.ReviewInfo
import com.jallevo.tracking.EventsLogger

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DefaultInAppReviewController(
    private val inAppReviewProperties: InAppReviewProperties,
    private val inAppReviewConfig: InAppReviewConfig,
    private val logUnexpectedErrors: Boolean = true
) : InAppReviewController {
    private val operationsMutex = Mutex()
    /**
     * Set only inside the mutex after an attempt; once true, both methods refuse any further
     * prompt from this instance.
     */
    private var hasInAppReview: Boolean = false

    override fun canStartInAppReviewFlow(): Boolean {
        return if (
            hasInAppReview ||
            !inAppReviewConfig.inAppReviewEnabled ||
            !inAppReviewConfig.displayInAppReviewPrompt
        ) {
            false
        } else {
            val lastPromptTimestamp = inAppReviewProperties.lastRatePromptTimestamp
            // Both times are in seconds, e.g. cooldown 86400, last prompt at 1000, now 50000:
            // elapsed 49000 is below 86400, so the result is false.
            val currentTimestampSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            // Long.MIN_VALUE marks that no prompt has been shown yet
            (lastPromptTimestamp == Long.MIN_VALUE ||
                    inAppReviewConfig.inAppReviewPromptCooldown <= (currentTimestampSeconds - lastPromptTimestamp))
        }
    }

    override suspend fun startInAppReviewFlow(activity: Activity) {
        // A quick check without the lock; it is repeated after the lock is taken because another
        // caller may have finished a prompt while this one waited.
        if (hasInAppReview) {
            return
        }

        operationsMutex.withLock {
            if (hasInAppReview) {
                return
            }
            try {
                val reviewManager = activity.createReviewManager()
                val reviewInfo: ReviewInfo = reviewManager.requestReviewFlow().await()
                reviewManager.launchReviewFlow(activity, reviewInfo).await()
            } catch (error: CancellationException) {
                // Cancellation is not reported as an error.
            } catch (error: Exception) {
                if (logUnexpectedErrors) {
                    EventsLogger.default.logException(error, "Unexpected error while starting an in-app review.")
                }
            }
            // Recorded even after an error or cancellation, so a failed attempt still starts the
            // cooldown and blocks repeats.
            inAppReviewProperties.lastRatePromptTimestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            hasInAppReview = true
        }
    }
}
