/*
 * Hosts one account's navigation graph and keeps its visible screen in step with that account's
 * state. PerAccountContent builds a NavHost that starts at "logo" and holds the setup, unlock,
 * forgot-password, reset, in-app and logout destinations. It passes the same NavController to
 * AccountContentRedirector, which watches the account status and navigates to the route that
 * asNavigationRoute picks. Separately, the same status flow is reduced to a boolean, and the user
 * info subscription channel is activated only while that boolean is true.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountManager.Companion.monitorStatus
import com.jallevo.pass.accounts.AccountState.Companion.precedes
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.NoSuchAccountException
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.userInfoChannel
import com.jallevo.utils.isChild
import com.jallevo.utils.navigateAndPopCurrentRoute
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.compose.koinInject

/**
 * Route that hosts inAppContent; asNavigationRoute returns this same constant for Unlocked, so the
 * graph and the redirect always agree.
 */
private const val InAppScreen = "in_app"

@Composable
fun PerAccountContent(
    currentAccount: PasswordsAccountEntry,
    inAppContent: @Composable (entry: PasswordsAccountEntry) -> Unit
) {
    // Shared by NavHost and AccountContentRedirector; the redirector reads its currentDestination,
    // so the graph must be set up on it first.
    val navController = rememberNavController()
    NavHost(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        navController = navController,
        startDestination = "logo",
        builder = {
            with(CommonScreens) { addLogoScreen() }
            with(AccountSetupScreens) { accountSetupScreensGraph(
                accountEntry = currentAccount,
                parentNavController = navController,
                onLogoutClick = { navController.navigateToLogout() },
            ) }

            with(UnlockScreens) { unlockScreensGraph(
                navController = navController,
                accountEntry = currentAccount,
                onLogoutClick = { navController.navigateToLogout() },
            ) }

            addForgotPasswordNavigation(
                accountEntry = currentAccount,
                onNoRecoveryWordsClick = { accountEntry ->
                    navController.startResetAccountFlow(accountEntry.email)
                },
                onLogoutClick = { navController.navigateToLogout() },
            )

            addResetAccountWithForgotPasswordNavigation(
                navController = navController,
            )

            composable(route = InAppScreen) {
                inAppContent(currentAccount)
            }

            with(AccountSetupScreens) {
                addLogoutScreen(
                    navController = navController,
                    accountEntry = currentAccount,
                ) }
        })

    // Resolved from Koin and shared by the redirector and the sync flow below.
    val accountManager = koinInject<AccountManager>()

    AccountContentRedirector(
        accountManager = accountManager,
        entry = currentAccount,
        navController = navController,
    )

    // The user info channel is only kept active while the account is in a usable state.
    val isSynced = remember(currentAccount) {
        // Keyed on currentAccount, so the flow is rebuilt only when the account changes; each
        // (previous, current) pair is reduced to whether the current state allows syncing.
        accountManager.monitorStatus(currentAccount)
            .map { accountStates ->
                val (_, state) = accountStates
                when (state) {
                    AccountState.Removed,
                    AccountState.InvalidToken -> false

                    AccountState.Locked,
                    AccountState.Unlocked,
                    AccountState.Limited -> true
                }
            }
            .catch {
                // A missing account counts as not synced; any other error is rethrown.
                if (it is NoSuchAccountException) {
                    emit(false)
                } else {
                    throw it
                }
            }
    }
        .collectAsState(false)
    // collectAsState starts at false, so the channel stays inactive until the first status says
    // the account is usable.
    if (isSynced.value) {
        // Retries up to 10 times with an exponentially growing cooldown; leaving composition when
        // isSynced turns false drops the channel.
        ActivateSubscriptionChannel(
            channel = rememberSubscriptionChannel(entry = currentAccount, name = userInfoChannel),
            retryStrategy = RetryStrategy.Cooldown(
                maxRetries = 10,
                cooldownPeriod = RetryStrategy.CooldownPeriod.Exponential(),
            ),
        )
    }
}

/**
 * The when is an expression, so it must cover every AccountState; InvalidToken and Limited share
 * the setup route, and Removed falls back to the start destination.
 */
internal fun AccountState.asNavigationRoute(): String {
    return when (this) {
        AccountState.InvalidToken -> "account_setup_route"
        AccountState.Removed -> "logo"
        AccountState.Locked -> "unlock_route"
        AccountState.Limited -> "account_setup_route"
        AccountState.Unlocked -> InAppScreen
    }
}

@Composable
private fun AccountContentRedirector(
    accountManager: AccountManager,
    entry: PasswordsAccountEntry,
    navController: NavController,
) {
    val navigationLocked = LocalNavigationLockState.current.navigationLocked
    // Restarts the whole status collection whenever the entry or the lock flag changes.
    LaunchedEffect(
        entry,
        navigationLocked,
    ) {
        accountManager.monitorStatus(entry)
            .distinctUntilChanged()
            .catch {
                // A missing account becomes a Removed-to-Removed pair, so the collector sends the
                // user to "logo"; other errors emit nothing and end the flow without rethrowing.
                if (it is NoSuchAccountException) {
                    val previous = AccountState.Removed
                    val current = AccountState.Removed
                    emit(previous precedes current)
                }
            }
            .collect { (_, current) ->
                // Redirect to the screen matching the account state unless navigation is locked.
                if (!navigationLocked) {
                    val destinationRoute = current.asNavigationRoute()
                    val currentDestination = navController.currentDestination!!
                    // Skips navigation when already on the route or inside its nested graph, e.g.
                    // a screen under "unlock_route" with state Locked, so nested screens are not
                    // reset.
                    if (currentDestination.route != destinationRoute &&
                        !currentDestination.isChild(destinationRoute)
                    ) {
                        navController.navigateAndPopCurrentRoute(destinationRoute)
                    }
                }
            }
    }
}
