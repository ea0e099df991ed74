/*
 * Produces a readable device name from the build manufacturer and model, computed once per process
 * and cut to a maximum length on request.
 */
package com.jallevo.utils.device

import android.os.Build

internal object AndroidDeviceNameProvider : DeviceNameProvider {
    private val resolvedDeviceName by lazy {
        val manufacturer = Build.MANUFACTURER
        var model = Build.MODEL
        // The manufacturer is prefixed only when the model lacks it, e.g. manufacturer "acme" and
        // model "X1" give "acme X1", then "Acme X1" after capitalising.
        if(!model.startsWith(manufacturer)) {
            model = "$manufacturer $model"
        }

        if(model.isNotEmpty()) {
            val firstChar = model[0]
            if(Character.isLowerCase(firstChar)) {
                "${firstChar.uppercase()}${model.substring(1)}"
            } else {
                model
            }
        } else {
            model
        }
    }

    override fun getDeviceName(maxLength: Int?): String {
        // Truncation keeps the leading characters; null means no limit.
        return if(maxLength != null && resolvedDeviceName.length > maxLength) {
            resolvedDeviceName.substring(0, maxLength)
        } else {
            resolvedDeviceName
        }
    }
}
