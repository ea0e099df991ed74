/*
 * Returns a warning spec with a title and message but no action button, only for
 * SwitchActiveDeviceLimitException and null for any other throwable.
 */
package com.jallevo.ui.widgets

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.warning
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.accounts.SwitchActiveDeviceLimitException
import com.jallevo.pass.ui.common.R

class SwitchDeviceErrorSpecProvider(context: Context) : ErrorStateSpec.Provider {
    private val errorSpec: ErrorStateSpec = ErrorStateSpec(
        title = context.getString(R.string.title_switch_active_device_limit_reached_error),
        message = context.getString(R.string.subtitle_switch_active_device_limit_reached_error),
        imageVector = PCloudPassIllustrations.warning,
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        // The is check also matches subclasses, and every match gets the same spec instance built
        // at construction.
        return errorSpec.takeIf { throwable is SwitchActiveDeviceLimitException }
    }
}
