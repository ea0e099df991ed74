/*
 * Declares a Boolean feature property whose behaviour is delegated to Properties.booleanProperty,
 * and registers it with Properties when the object is first initialised.
 */
package com.jallevo.pass

import com.jallevo.features.Properties
import com.jallevo.features.Property

object DisableAutofillEntryDataOptionsEnabled: Property<Boolean> by Properties.booleanProperty(
    "disable_autofill_entry_option_enabled",
    "Entry Data",
    "Flag for enabling the `AUTOFILL_DISABLED` Entry Option usage",
    false,
    false,
    true,
) {
    init {
        with(Properties) { register() }
    }
}
