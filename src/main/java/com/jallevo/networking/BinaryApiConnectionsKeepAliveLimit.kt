/*
 * Registered setting for the seconds a pooled binary API connection stays open for reuse,
 * defaulting to 60.
 */
package com.jallevo.networking

import com.jallevo.features.Properties
import com.jallevo.features.Property

object BinaryApiConnectionsKeepAliveLimit : Property<Long> by Properties.longProperty(
    "binapi_connections_keep_alive",
    "Networking",
    "The time in seconds to keep a pooled binary API connection open for reuse.",
    60L,
    Properties.greaterOrEqual(1L)
) {
    /**
     * Runs on first access to the object.
     */
    init {
        Properties.register(this)
    }
}
