/*
 * Hosts the app's Compose UI. An activity calls setupInAppContent, which sets the window's inset
 * handling and wraps AppContentHost in a theme built from the remembered theme option.
 * AppContentHost reads the target account state from LockedAccountViewModel and shows one of four
 * contents: no account, loading, error or a per-account session. For a loaded account, the
 * subscription channels from the current Koin scope are activated before the caller's session
 * content is drawn. Whatever the account state, an in-app update flow is started once for each
 * controller when an activity is available.
 */
package com.jallevo.pass

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.jallevo.compose.LocalErrorSpecProvider
import com.jallevo.inappupdate.InAppUpdateController
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.theme.PCloudPasswordsMaterial3Theme
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.defaultErrorSpecProvider
import com.jallevo.utils.LocalThemeOption
import com.jallevo.utils.State
import com.jallevo.utils.isDarkMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.core.scope.Scope

@Composable
fun AppContentHost(
    noAccountContent: @Composable () -> Unit = {},
    loadingContent: @Composable () -> Unit = { LogoScreen() },
    errorContent: @Composable (Throwable) -> Unit = { error -> ErrorMessageScreen(throwable = error, modifier = Modifier.fillMaxSize()) },
    userSessionContent: @Composable (targetAccount: PasswordsAccountEntry) -> Unit = {
        PasswordsAppContent(Modifier.fillMaxSize())
    }
) {
    val viewModel = koinViewModel<LockedAccountViewModel>()
    val navigationLockState = koinInject<NavigationLockState>()
    CompositionLocalProvider(
        LocalErrorSpecProvider provides defaultErrorSpecProvider(),
        LocalNavigationLockState provides navigationLockState
    ) {
        val targetAccount = viewModel.targetAccount
        when (targetAccount) {
            is State.None -> noAccountContent()
            is State.Loading -> loadingContent()
            is State.Loaded -> {
                // The loaded entry goes to PerAccountContent and then to UserSessionContent. Only
                // the entry given to the first lambda (`it`) picks the channels and is passed to
                // the session content.
                PerAccountContent(targetAccount.value) {
                    UserSessionContent(it) { account ->
                        ActivateSubscriptionChannelsForEntry(userSessionContent, it, account)
                    }
                }
            }

            is State.Error -> {
                errorContent(targetAccount.error)
            }
        }
    }

    // This sits outside the CompositionLocalProvider and the `when`, so the update check also runs
    // in the no-account, loading and error states.
    MaybeShowInAppUpdateFlow()
}

@Composable
internal fun MaybeShowInAppUpdateFlow() {
    val activity = LocalActivity.current
    val inAppUpdateController = rememberInAppUpdateController()
    // Keyed on the controller, so the flow starts once per controller instance. It restarts only
    // if a new Koin scope yields a new controller.
    LaunchedEffect(inAppUpdateController) {
        launch(Dispatchers.Main) {
            // If there is no hosting activity, nothing is started.
            activity?.let {
                inAppUpdateController.startInAppUpdateFlow(it)
            }
        }
    }
}

@Composable
internal fun ActivateSubscriptionChannelsForEntry(
    userSessionContent: @Composable (targetAccount: PasswordsAccountEntry) -> Unit,
    it: PasswordsAccountEntry,
    account: PasswordsAccountEntry
) {
    val scope = currentKoinScope()
    // The channel names are fetched once per Koin scope, not on every recomposition.
    val channels = remember(scope) {
        scope.getScopedSubscriptionChannels()
    }

    // Each channel is remembered for this entry and activated in list order, all before the
    // session content is composed.
    channels.forEach { channelUse ->
        val channel = rememberSubscriptionChannel(entry = it, name = channelUse)
        ActivateSubscriptionChannel(channel)
    }
    userSessionContent(it)
}


@Composable
fun rememberInAppUpdateController(scope: Scope = currentKoinScope()): InAppUpdateController {
    return remember(scope) {
        scope.get<InAppUpdateController>()
    }
}

@Composable
private fun AppContentHostTheme(
    activity: ComponentActivity,
    userSessionContent: @Composable (PasswordsAccountEntry) -> Unit
) {
    val themeOption = rememberThemeOption()
    // The same option also goes into LocalThemeOption, so descendants see the value that chose
    // dark or light mode.
    PCloudPasswordsMaterial3Theme(darkTheme = themeOption.isDarkMode()) {
        CompositionLocalProvider(LocalThemeOption provides themeOption) {
            AppContentHostWithNoTarget(userSessionContent, activity)
        }
    }
}

@Composable
private fun AppContentHostWithNoTarget(
    userSessionContent: @Composable (PasswordsAccountEntry) -> Unit,
    activity: ComponentActivity
) {
    // Only the no-account and session contents are overridden; loading and error keep the host's
    // defaults.
    AppContentHost(
        noAccountContent = { LaunchIntroOrEmptyContent(activity) },
        userSessionContent = userSessionContent
    )
}

// Shows the intro when this activity is the launcher entry, otherwise relaunches the app's launcher activity.
@Composable
private fun LaunchIntroOrEmptyContent(activity: ComponentActivity) {
    // Computed once per composition. It needs the package to have a launch intent that resolves to
    // an activity, because either `!!` throws otherwise.
    val launcherComponent = remember {
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
            .resolveActivity(activity.packageManager)!!
    }
    // ComponentName equality compares package and class names, so this is true only when this
    // activity is the launcher entry.
    if (launcherComponent == activity.componentName) {
        IntroContent()
    } else {
        // Keyed on Unit, so the relaunch runs once while this branch is composed. Finishing
        // afterwards removes this activity, leaving the launcher activity in its place.
        LaunchedEffect(Unit) {
            val launchIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
            activity.startActivity(launchIntent)
            activity.finish()
        }
    }
}

fun ComponentActivity.setupInAppContent(
    decorFitsSystemWindows: Boolean = false,
    userSessionContent: @Composable (PasswordsAccountEntry) -> Unit
) {
    val activity = this
    // With the default of false, content is laid out behind the system bars and must handle insets
    // itself.
    WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
    setContent {
        AppContentHostTheme(activity, userSessionContent)
    }
}

/**
 * The session content an [AppContentHost] shows when its caller gives none: the app's background,
 * on which the activities lay out their own screens.
 */
@Composable
fun PasswordsAppContent(modifier: Modifier = Modifier) {
    Surface(modifier = modifier, color = MaterialTheme.colorScheme.background) {}
}
