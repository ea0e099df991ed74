/*
 * Contract for producing a device identifier, optionally capped at maxLength characters, with a
 * shared fallback value.
 */
package com.jallevo.utils.device

interface DeviceIdProvider {

    fun getDeviceId(maxLength: Int? = null): String

    companion object {
        const val UnknownDeviceId = "Unknown device"
    }
}
