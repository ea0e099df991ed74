/*
 * Wraps a DeviceIdProvider so any requested maxLength is lowered to at most limit; a null request
 * still passes through as no limit.
 */
@file:JvmName("DeviceIdProviderKt")

package com.jallevo.utils.device

fun DeviceIdProvider.withMaxSizeLimit(limit: Int): DeviceIdProvider {

    return object : DeviceIdProvider {
        override fun getDeviceId(maxLength: Int?): String {
            return this@withMaxSizeLimit.getDeviceId(maxLength?.let { length -> Integer.min(length, limit)})
        }
    }

}
