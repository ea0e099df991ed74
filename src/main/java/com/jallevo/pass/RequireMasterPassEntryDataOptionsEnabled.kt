/*
 * Declares a boolean feature property, off by default, for the PROMPT_PASSWORD entry option, and
 * registers it when the object initializes.
 */
package com.jallevo.pass

import com.jallevo.features.Properties
import com.jallevo.features.Property

internal object RequireMasterPassEntryDataOptionsEnabled: Property<Boolean> by Properties.booleanProperty(
    id = "require_master_pass_entry_option_enabled",
    group = "Entry Data",
    description = "Flag for enabling the `PROMPT_PASSWORD` Entry Option usage",
    defaultValue = false,
    internal = false,
    true,
) {
    init {
        // Object init runs on first access, so registration happens once per process.
        Properties.register(this)
    }
}
