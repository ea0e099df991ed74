/*
 * Holds composable lambdas for the delete-account flow: two list items showing the check-spam and
 * service-unavailable tips, and a full loading screen that swallows back presses.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.ui.widgets.LoadingScreen
import unnamed.BackHandler
import unnamed.LazyItemScope

object `ComposableSingletons$DeleteAccountNavigationKt` {

    internal val `lambda$_1197161888`: @Composable LazyItemScope.() -> Unit = {
        CheckSpamTip()
    }

    internal val `lambda$_379266527`: @Composable LazyItemScope.() -> Unit = {
        ServiceUnavailableTip()
    }

    internal val `lambda$_1300386965`: @Composable () -> Unit = {
        // Ignore back navigation while the loading screen is shown
        BackHandler {}
        LoadingScreen(onBackNavigationRequested = null)
    }
}
