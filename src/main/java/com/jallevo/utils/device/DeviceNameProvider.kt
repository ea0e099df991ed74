package com.jallevo.utils.device

/**
 * Gives a readable name of this device, cut to [maxLength] characters when a limit is given.
 */
interface DeviceNameProvider {
    fun getDeviceName(maxLength: Int? = null): String
}
