/*
 * Shows the signed-in account's UI inside a navigation host whose destinations can also open as
 * modal bottom sheets. The account's session state provider gates that UI: when it differs from
 * the one last used, a loading screen shows for one second before the new provider is adopted.
 * After that, the content is composed under a Koin scope tied to that account, with the session
 * activated for it.
 */
package com.jallevo.pass

import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.getOrCreateAccountSessionScope
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.ActivateUserSession
import com.jallevo.utils.rememberHierarchicalNavController
import com.jallevo.utils.rememberSessionStateProvider
import kotlinx.coroutines.delay
import androidx.compose.runtime.CompositionLocalProvider
import org.koin.compose.ComposeContextWrapper
import org.koin.compose.LocalKoinScope
import org.koin.compose.getKoin
import org.koin.core.annotation.KoinInternalApi
import kotlin.time.Duration.Companion.seconds

@Composable
fun BottomSheetEnabledNavHost(
    startDestination: String,
    modifier: Modifier = Modifier,
    builder: NavGraphBuilder.(NavController) -> Unit
) {
    // The sheet starts hidden, and skipHalfExpanded makes sheet destinations open fully instead of
    // stopping at half height.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // remember keeps one navigator for the life of this composition, so the sheet state, navigator
    // and nav controller stay paired across recompositions.
    val navigatorFactory = remember { BottomSheetNavigator(sheetState) }
    val navController = rememberHierarchicalNavController(navigatorFactory)

    // With gestures disabled, a sheet cannot be dragged shut and closes only through navigation;
    // the shape rounds only the top corners.
    ModalBottomSheetLayout(
        bottomSheetNavigator = navigatorFactory,
        sheetGesturesEnabled = false,
        sheetShape = MaterialTheme.shapes.large.copy(bottomEnd = ZeroCornerSize, bottomStart = ZeroCornerSize),
        sheetElevation = 0.dp,
        sheetBackgroundColor = MaterialTheme.colorScheme.surface
    ) {
        NavHost(navController, startDestination, modifier) {
            // The builder receives the same controller the host uses, so its destinations can
            // navigate within this host.
            builder(navController)
        }
    }

}

@Composable
@OptIn(KoinInternalApi::class)
fun UserSessionContent(
    currentAccount: PasswordsAccountEntry,
    content: (@Composable (PasswordsAccountEntry) -> Unit)
) {
    val sessionStateProvider = rememberSessionStateProvider(accountEntry = currentAccount)

    // Keying on the provider discards everything remembered below whenever the account's provider
    // changes.
    key(sessionStateProvider) {
        val lastSessionProvider = remember { mutableStateOf(sessionStateProvider) }

        if (lastSessionProvider.value != sessionStateProvider) {
            // Show the loading screen for a second before switching to the new session provider
            LoadingScreen()
            // With key Unit, the effect runs once each time this branch enters composition;
            // writing the state after the delay recomposes into the else branch.
            LaunchedEffect(key1 = Unit) {
                delay(1.seconds)
                lastSessionProvider.value = sessionStateProvider
            }
        } else {
            // Each account gets its own session scope, so scoped definitions are not shared
            // between accounts. The program's activities share it, and UserSessionCleaner closes it once the account
            // leaves Unlocked: provided as it is, as KoinScope would close it when this content leaves.
            CompositionLocalProvider(LocalKoinScope provides ComposeContextWrapper(getKoin().getOrCreateAccountSessionScope(currentAccount))) {
                // Activation receives the same provider instance the key above is based on.
                ActivateUserSession(sessionStateProvider)
                content(currentAccount)
            }
        }
    }
}
