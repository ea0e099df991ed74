/*
 * Defines a remote Boolean flag, default true, for showing in-app rating to free users, and
 * registers itself with Properties on first access.
 */
package com.jallevo.pass

import com.jallevo.features.Properties
import com.jallevo.features.Property

internal object DisplayToFreeUsers : Property<Boolean> by Properties.booleanProperty(
    id = "free_user_in_app_rating",
    description = "Flag for enabling the display of in-app " +
            "to free pCloud pass Users.",
    defaultValue = true,
    internal = false,
    remote = true
) {
    init {
        Properties.register(this)
    }
}
