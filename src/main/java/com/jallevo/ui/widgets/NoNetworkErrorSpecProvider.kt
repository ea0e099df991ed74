/*
 * Supplies an offline spec with a Settings button that opens the system Wi-Fi settings. It applies
 * only when the throwable is a network error and the device currently reports no connection.
 */
package com.jallevo.ui.widgets

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.warning
import com.jallevo.networking.NetworkState
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.ui.common.R
import com.jallevo.utils.PCloudIOUtils
import kotlinx.coroutines.flow.StateFlow

class NoNetworkErrorSpecProvider(
    context: Context,
    private val networkStateFlow: StateFlow<NetworkState>,
) : ErrorStateSpec.Provider {
    private val noNetworkConnectionSpec = ErrorStateSpec(
        title = context.getString(R.string.label_offline),
        message = context.getString(R.string.subtitle_no_internet_connection),
        imageVector = PCloudPassIllustrations.warning,
        actionName = context.getString(R.string.label_settings),
        onActionClick = {
            context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        return noNetworkConnectionSpec.takeIf {
            // Both conditions must hold. A network error while isConnected is true returns null,
            // and so does a non-network error while offline.
            PCloudIOUtils.isNetworkError(throwable) && !networkStateFlow.value.isConnected
        }
    }
}
