/*
 * Wraps a DeviceNameProvider so any requested maxLength is lowered to at most limit; a null
 * request still passes through unlimited.
 */
@file:JvmName("DeviceNameProviderKt")

package com.jallevo.utils.device

fun DeviceNameProvider.withMaxSizeLimit(limit: Int): DeviceNameProvider {
    return object : DeviceNameProvider {
        override fun getDeviceName(maxLength: Int?): String {
            return this@withMaxSizeLimit.getDeviceName(maxLength?.let { length -> Integer.min(length, limit)})
        }
    }
}
