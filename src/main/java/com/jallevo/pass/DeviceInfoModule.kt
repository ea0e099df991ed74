/*
 * Declares a Koin module of three singletons: a device name provider, a device ID provider, and a
 * DeviceVersionInfo built from both plus the platform SDK level.
 */
package com.jallevo.pass

import android.os.Build
import com.jallevo.pass.accounts.api.DeviceVersionInfo
import com.jallevo.utils.device.AndroidDeviceIdProvider
import com.jallevo.utils.device.AndroidDeviceNameProvider
import com.jallevo.utils.device.DeviceIdProvider
import com.jallevo.utils.device.DeviceNameProvider
import org.koin.dsl.module

val deviceInfoModule = module {
    single<DeviceNameProvider> {
        AndroidDeviceNameProvider
    }

    single<DeviceIdProvider> {
        AndroidDeviceIdProvider(get(), get())
    }

    // Built once on first lookup, so the name and ID read here stay fixed for the process.
    single<DeviceVersionInfo> {
        DeviceVersionInfo(
            get<DeviceNameProvider>()
                .getDeviceName(128),
            get<DeviceIdProvider>()
                .getDeviceId(128),
            Build.VERSION.SDK_INT,
            "1.8.2",
            1082001,
            1
        )
    }
}
