/*
 * Holds the flags and the cooldown, in seconds, that gate the in-app review prompt.
 */
package com.jallevo.review

data class InAppReviewConfig(
    val inAppReviewEnabled: Boolean,
    val displayInAppReviewPrompt: Boolean,
    val inAppReviewPromptCooldown: Long
) {
    companion object
}
