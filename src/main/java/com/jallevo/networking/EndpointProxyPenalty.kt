/*
 * Declares a registered long property for the seconds a server proxy stays penalized after an
 * error; it defaults to 300 and must be at least 1.
 */
package com.jallevo.networking

import com.jallevo.features.Properties
import com.jallevo.features.Property
import kotlin.time.Duration.Companion.minutes

object EndpointProxyPenalty : Property<Long> by Properties.longProperty(
    id = "endpoint_proxy_penalty",
    group = "Networking",
    description = "The cooldown period in seconds after an network/API error occurs on a server proxy.",
    defaultValue = 5.minutes.inWholeSeconds,
    constraint = Properties.greaterOrEqual(1L)
) {
    /**
     * Registration runs once, when the object is first initialized.
     */
    init {
        with(Properties) { register() }
    }
}
