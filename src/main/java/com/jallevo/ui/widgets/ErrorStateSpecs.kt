package com.jallevo.ui.widgets

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.compose
import com.jallevo.networking.NetworkState
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.koinInject

/**
 * Provides default [ErrorStateSpec] instances based on the type of [Throwable].
 *
 * @param context The [Context] passed to the individual error spec providers.
 * @return An [ErrorStateSpec.Provider] instance based on the throwable type.
 */
@Composable
fun defaultErrorSpecProvider(
    context: Context = LocalContext.current,
): ErrorStateSpec.Provider {
    val connectivity: StateFlow<NetworkState> = koinInject()
    // Remembered without keys, so providers are built once. Later changes to context or
    // connectivity are not picked up.
    return remember {
        // GeneralErrorSpecProvider returns a spec for every throwable, so it sits last as the
        // catch-all.
        compose(
            NoNetworkErrorSpecProvider(context, connectivity),
            NetworkErrorSpecProvider(context),
            SwitchDeviceErrorSpecProvider(context),
            InvalidTimestampErrorSpecProvider(context),
            GeneralErrorSpecProvider(context)
        )
    }
}
