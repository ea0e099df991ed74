/*
 * Holds the client's device and app build details as named parameters. These are a fixed os value
 * of 1, device name and id, app version name and code, client id and OS version. Instances are
 * built from explicit values, each string null-checked, or copied from another instance. equals,
 * hashCode and toString cover these fields.
 */
package com.jallevo.pass.accounts.api

import androidx.annotation.Keep
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.utils.Preconditions

open class DeviceVersionInfo {

    /**
     * Fixed at 1 for every instance, so no constructor sets it and equals has no need to compare
     * it.
     */
    @ParameterValue("os")
    private val os = 1

    @ParameterValue("device")
    private var deviceName: String? = null

    @ParameterValue("deviceid")
    private var deviceId: String? = null

    @ParameterValue("appversion")
    private var appVersion: String? = null

    /**
     * Sent under "clientid".
     */
    @ParameterValue("clientid")
    private var productId = 0

    @ParameterValue("appversioncode")
    private var versionCode = 0

    /**
     * Sent under "osversion".
     */
    @ParameterValue("osversion")
    private var sdkVersion = 0

    @Keep
    private constructor()

    /**
     * Copies every field but os, which is already 1.
     */
    constructor(info: DeviceVersionInfo) {
        Preconditions.checkNotNull(info)
        deviceName = info.deviceName
        deviceId = info.deviceId
        appVersion = info.appVersion
        productId = info.productId
        versionCode = info.versionCode
        sdkVersion = info.sdkVersion
    }

    constructor(
        deviceName: String,
        deviceId: String,
        sdkVersion: Int,
        appVersion: String,
        versionCode: Int,
        productId: Int
    ) {
        this.deviceName = Preconditions.checkNotNull(deviceName)
        this.deviceId = Preconditions.checkNotNull(deviceId)
        this.appVersion = Preconditions.checkNotNull(appVersion)
        this.sdkVersion = sdkVersion
        this.productId = productId
        this.versionCode = versionCode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceVersionInfo) return false

        if (sdkVersion != other.sdkVersion) return false
        if (productId != other.productId) return false
        if (versionCode != other.versionCode) return false
        if (deviceName != other.deviceName) return false
        if (deviceId != other.deviceId) return false
        if (appVersion != other.appVersion) return false

        return true
    }

    override fun hashCode(): Int {
        // A null deviceName yields 0 through Kotlin's nullable hashCode extension; each further
        // field is folded in as 31 * result + value.
        var result = deviceName.hashCode()
        result = 31 * result + os
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + sdkVersion
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + productId
        result = 31 * result + versionCode
        return result
    }

    override fun toString(): String {
        return "DeviceVersionInfo(deviceName=$deviceName, os=$os, deviceId=$deviceId, sdkVersion=$sdkVersion, appVersion=$appVersion, productId=$productId, versionCode=$versionCode)"
    }
}
