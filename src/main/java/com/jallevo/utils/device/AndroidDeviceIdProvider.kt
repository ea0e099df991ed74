/*
 * Builds a device ID of the form "<device name> || <hash>". The hash is the Base64 SHA-256 of the
 * platform's secure Android ID, computed once on first use and then cached. The name provider gets
 * whatever length is left after the hash and delimiter.
 */
package com.jallevo.utils.device

import android.content.Context
import android.provider.Settings
import android.util.Log
import okio.ByteString.Companion.encodeUtf8

internal class AndroidDeviceIdProvider(private val context: Context,
                              private val deviceNameProvider: DeviceNameProvider
): DeviceIdProvider {
    private val deviceIdHash by lazy {
        // Any exception while reading or hashing gives the shared unknown-ID constant instead, so
        // the cached value is always set.
        try {
            val deviceUUID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            deviceUUID.encodeUtf8()
                    .sha256()
                    .base64()

        } catch (e: Exception) {
            Log.w("Device ID", "Error during device id generation.", e)
            DeviceIdProvider.UnknownDeviceId
        }
    }

    override fun getDeviceId(maxLength: Int?): String {
        // For example, maxLength 64 with a 44-character hash and the 4-character delimiter leaves
        // 16 characters for the name; null means no limit.
        val deviceName = this.deviceNameProvider.getDeviceName(maxLength?.let { it - deviceIdHash.length - DELIMITER.length })
        return deviceName + DELIMITER + deviceIdHash
    }

    companion object {
        private const val DELIMITER = " || "
    }
}
