/*
 * Android service that hands out the binder of a PCloudAuthenticator, building it on first bind
 * from an activity class name read from the service's own manifest meta-data.
 */
package com.jallevo.account

import android.accounts.AbstractAccountAuthenticator
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder

public class PCloudAuthenticatorService : Service() {

    /**
     * Lazy, so the package manager lookups run once, on the first onBind call, and any failure
     * surfaces there as a RuntimeException.
     */
    private val authenticator: AbstractAccountAuthenticator by lazy {
        val activityName: String
        try {
            val componentName = ComponentName(this, PCloudAuthenticatorService::class.java)
            val serviceInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getServiceInfo(componentName, PackageManager.ComponentInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            } else {
                packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA)
            }
            activityName = serviceInfo.metaData.getString(METADATA_KEY_ACTIVITY) ?: throw RuntimeException("Missing <meta-data> tag.")
            // Verifies that the declared activity exists.
            val activityComponenName = ComponentName(this, activityName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The result is ignored; the call is made only because it throws
                // NameNotFoundException when the named activity is not declared in this package.
                packageManager.getActivityInfo(activityComponenName, PackageManager.ComponentInfoFlags.of(0L))
            } else {
                packageManager.getActivityInfo(activityComponenName, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException(e)
        }

        PCloudAuthenticator(this, activityName)
    }

    override fun onBind(intent: Intent): IBinder = authenticator.iBinder

    public companion object {

        private const val METADATA_KEY_ACTIVITY = "com.jallevo.account.AuthenticatorActivity"
    }
}
