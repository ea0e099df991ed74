/*
 * Remote boolean flag, off by default, gating the display of in-app review prompts; it sits in the
 * In-app Reviews group and registers itself on first access of the object.
 */
package com.jallevo.review

import com.jallevo.features.Properties
import com.jallevo.features.Property

object InAppReviewsEnabled: Property<Boolean> by Properties.booleanProperty(
    id = "enable_in_app_rating",
    group = "In-app Reviews",
    description = "Flag for enabling the display of in-app prompts for Google Play reviews.",
    defaultValue = false,
    internal =  false,
    remote = true) {

    init {
        Properties.register(this)
    }
}
