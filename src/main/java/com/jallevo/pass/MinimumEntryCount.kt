/*
 * Declares an integer feature property, default 5 and at least 2, that can be set remotely, and
 * registers it with Properties on first access.
 */
package com.jallevo.pass

import com.jallevo.features.Properties
import com.jallevo.features.Property

object MinimumEntryCount: Property<Int> by Properties.integerProperty(
    id = "in_app_review_minimum_entry_count",
    description = "The number of entries the user account must contain to display the in-app review.",
    defaultValue = 5,
    constraint = Properties.greaterOrEqual(2),
    internal = false,
    remote = true
) {
    init {
        Properties.register(this)
    }
}
