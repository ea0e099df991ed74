/*
 * Remote long property holding the seconds until the next in-app review prompt attempt, registered
 * on first access of the object; the default of 5 days equals 432000 seconds, and values must be
 * zero or more.
 */
package com.jallevo.review

import com.jallevo.features.Properties
import com.jallevo.features.Property
import java.util.concurrent.TimeUnit

object InAppReviewPromptCooldown: Property<Long> by Properties.longProperty (
    "in_app_rating_cooldown_period",
    description =  "A time period in seconds until the next in-app review prompt attempt for eligible users.",
    defaultValue = TimeUnit.DAYS.toSeconds(5L),
    constraint = Properties.greaterOrEqual(0L),
    internal = false,
    remote = true) {

    init {
        Properties.register(this)
    }
}
