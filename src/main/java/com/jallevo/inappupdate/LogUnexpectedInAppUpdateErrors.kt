/*
 * Declares a boolean feature property keyed "in_app_update_log_unexpected_errors" in the "In-app
 * Updates" group, and registers it when the object is first initialized.
 */
package com.jallevo.inappupdate

import com.jallevo.features.Property
import com.jallevo.features.booleanProperty
import com.jallevo.features.register

object LogUnexpectedInAppUpdateErrors : Property<Boolean> by booleanProperty(
    "in_app_update_log_unexpected_errors",
    "In-app Updates",
    "A boolean flag controlling the logging of unexpected in-app update errors.",
    false,
    false,
    true
) {
    init {
        register()
    }
}
