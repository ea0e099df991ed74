/*
 * Turns a throwable into an error-screen spec that asks the user to check the device's date and
 * time, with a Settings button that opens the system date settings. The spec is built once, from
 * the context's strings, when the provider is created, and the same instance is returned for every
 * match.
 */
package com.jallevo.ui.widgets

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccessTime
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.networking.api.ApiException
import com.jallevo.pass.ui.common.R

class InvalidTimestampErrorSpecProvider(context: Context) : ErrorStateSpec.Provider {
    private val invalidTimeSpec: ErrorStateSpec = ErrorStateSpec(
        title = context.getString(R.string.title_check_your_time_date),
        message = context.getString(R.string.message_check_your_time_date),
        imageVector = Icons.Outlined.AccessTime,
        actionName = context.getString(R.string.label_settings),
        onActionClick = {
            context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        // API error code for a rejected request timestamp
        if (throwable is ApiException && throwable.errorCode == 1026) {
            return invalidTimeSpec
        }
        // Null means this provider has no spec for the throwable: an ApiException with any other
        // code, or any other exception type.
        return null
    }
}
