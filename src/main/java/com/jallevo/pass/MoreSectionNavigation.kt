/*
 * Builds the navigation graph for the app's "more" section, nested under the MoreOptions route and
 * opening on an options screen. That screen gets callbacks that navigate to settings, about and
 * password generator destinations, open a companion app, or lock the account through a
 * Koin-provided LockViewModel. The same nested graph registers the app-settings, about and
 * password-generator subgraphs, so those routes resolve inside it. MoreOptionsScreen only wraps
 * the shared MoreScreen content in a scaffold with a title bar and the bottom navigation bar.
 */
package com.jallevo.pass

import android.widget.Toast
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.ui.home.R
import com.jallevo.utils.getGooglePlayStoreIntent
import org.koin.androidx.compose.koinViewModel

/**
 * MoreOptions is public so other graphs can navigate to the section; the inner screen route stays
 * private, so callers enter through the nested graph's start destination.
 */
object MoreSectionNavigation {
    const val MoreOptions = "more_options"
    private const val MoreOptionsScreen = "more_options_screen"

    /**
     * An extension on NavGraphBuilder, so it must be called inside a NavHost builder; the default
     * bottom-nav handler captures navController, so navController is declared before it.
     */
    fun NavGraphBuilder.addMoreSectionNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onBottomNavItemSelected: (BottomNavigationItem) -> Unit = {
            navController.navigateBottomNav(it)
        },
        onAccountReset: () -> Unit,
    ) {
        navigation(startDestination = MoreOptionsScreen, route = MoreOptions) {
            composable(route = MoreOptionsScreen) {
                val lockViewModel = koinViewModel<LockViewModel>()
                val context =  LocalContext.current
                MoreOptionsScreen(
                    onBottomNavItemSelected = onBottomNavItemSelected,
                    onOpenPcloud = {
                        val pcloudIntent = context.packageManager.getLaunchIntentForPackage("com.jallevo.pcloud")
                        val fallbackIntent = pcloudIntent ?: getGooglePlayStoreIntent("com.jallevo.pcloud")
                        try {
                            // When the package has no launch intent, a store listing intent for
                            // the same package is started instead.
                            context.startActivity(fallbackIntent)
                        } catch (error: Exception) {
                            // Only a failure of the store fallback is handled, with a short toast;
                            // a failure to launch the installed app is rethrown.
                            if (pcloudIntent == null) {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.title_google_play_currently_unavailable),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                throw error
                            }
                        }
                    },
                    onSettings = { navController.navigate("settings_route")},
                    onPasswordGenerator = {
                        navController.navigateToPasswordGeneratorScreen()
                    },
                    onAppSettings = { navController.navigate("app_settings")},
                    onAbout = { navController.navigate("about") },
                    onLock = {
                        lockViewModel.lock(accountEntry)
                    },
                )
            }
            // The with block brings the SettingsScreens extension functions into scope;
            // onAccountReset goes only to the app-settings graph.
            with(SettingsScreens) {
                addAppSettingsScreensGraph(navController, accountEntry, onAccountReset)
                addAboutScreensGraph(navController, accountEntry)
            }
            addPasswordGeneratorScreen(navController)
        }
    }
}

/**
 * Holds no state of its own: every action is a callback that defaults to a no-op, and the bottom
 * bar always marks MoreOptions as the active item.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MoreOptionsScreen(
    onBottomNavItemSelected: (BottomNavigationItem) -> Unit = {},
    onOpenPcloud: () -> Unit = {},
    onSettings: () -> Unit = {},
    onPasswordGenerator: () -> Unit = {},
    onAppSettings: () -> Unit = {},
    onAbout: () -> Unit = {},
    onLock: () -> Unit = {},
) {
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(text = stringResource(R.string.title_more)) })
        },
        bottomBar = {
            BottomNavigationBar(
                activeItem = BottomNavigationItem.MoreOptions,
                onNavigationItemClick = onBottomNavItemSelected
            )
        }
    ) { contentPadding ->
        MoreScreen(contentPadding,
            onTryPCloud = onOpenPcloud,
            onNavigateToAccount = onSettings,
            onNavigateToPasswordGenerator = onPasswordGenerator,
            onNavigateToSettings = onAppSettings,
            onNavigateToAbout = onAbout,
            onNavigateToLockApp = onLock,

        )
    }
}
