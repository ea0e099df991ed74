/*
 * Remote boolean flag, off by default, controlling whether unexpected in-app review errors are
 * logged; it is registered with Properties on first access of the object.
 */
package com.jallevo.review

import com.jallevo.features.Properties
import com.jallevo.features.Property

object LogUnexpectedInAppReviewErrors: Property<Boolean> by Properties.booleanProperty (
    id = "in_app_reviews_log_unexpected_errors",
    group = "In-app Reviews",
    description = "A boolean flag controlling the logging of unexpected in-app review errors.",
    defaultValue = false,
    internal =  false,
    remote = true
) {

    init {
        Properties.register(this)
    }
}
