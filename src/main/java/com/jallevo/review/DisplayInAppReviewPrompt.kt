/*
 * Declares a boolean feature property for in-app review prompt eligibility, built by
 * Properties.booleanProperty, and registers itself with Properties when the object is first
 * initialized.
 */
package com.jallevo.review

import com.jallevo.features.Properties
import com.jallevo.features.Property

object DisplayInAppReviewPrompt : Property<Boolean> by Properties.booleanProperty(
    "display_in_app_rating_prompt",
    "In-app Reviews",
    "A boolean flag for controlling whether a user is eligible to be shown an in-app review prompt.",
    false,
    false,
    true
) {
    init {
        Properties.register(this)
    }
}
