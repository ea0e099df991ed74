/*
 * Activity result contract that opens the system screen asking the user to choose this app as the
 * autofill service. The app is named by a package: URI built from its package name, and
 * parseResult discards whatever the screen returns.
 */
package com.jallevo.pass

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract

internal object AutofillSettingsContract : ActivityResultContract<Unit, Unit>() {
    override fun parseResult(resultCode: Int, intent: Intent?) {
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent().apply {
            action = Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE
            data = Uri.parse("package:${context.packageName}")
        }
    }
}
