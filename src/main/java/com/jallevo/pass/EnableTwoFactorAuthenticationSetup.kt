/*
 * Remotely configurable boolean feature flag, off by default, for showing the two-factor setup
 * option.
 */
package com.jallevo.pass

import com.jallevo.features.Property
import com.jallevo.features.booleanProperty
import com.jallevo.features.register

object EnableTwoFactorAuthenticationSetup : Property<Boolean> by booleanProperty(
    id = "enable_two_factor_setup",
    group = "Two Factor Auth",
    description = "Flag for controlling the two factor authentication setup option visibility.",
    default = false,
    constant = false,
    configureRemotely = true,
) {
    /**
     * Registration runs when the object is first accessed, because Kotlin initializes objects
     * lazily.
     */
    init {
        register()
    }
}
