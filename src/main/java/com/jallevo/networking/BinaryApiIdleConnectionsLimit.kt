/*
 * Registered setting capping idle connections across all binary API endpoints, defaulting to 6;
 * greaterOrEqual(0L) admits zero.
 */
package com.jallevo.networking

import com.jallevo.features.Properties
import com.jallevo.features.Property

object BinaryApiIdleConnectionsLimit : Property<Long> by Properties.longProperty(
    "binapi_connections_limit",
    "Networking",
    "The limit of concurrently open idle connections to all binary API endpoints.",
    6L,
    Properties.greaterOrEqual(0L)
) {
    init {
        Properties.register(this)
    }
}
