/*
 * Runs the account setup flow: a Scaffold with a user banner on top and a nested navigation graph
 * below. The graph opens on a placeholder that shows progress or an error. A launched effect
 * watches the previous and current account states and moves the graph to the token refresh screen
 * or to a route for the limited state. The token refresh screen passes the typed password to
 * AccountTokensViewModel and shows a password form, a loading view or an error, depending on the
 * result. Restricted-account and payment destinations share the same graph, so setup can lead on
 * to an upgrade.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallevo.EnterPasswordScreen
import com.jallevo.UserAccountBanner
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.AccountStates
import com.jallevo.pass.accounts.InvalidCredentialsException
import com.jallevo.pass.accounts.NoSuchAccountException
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.RestrictedAccessException
import com.jallevo.payments.PaymentScreens
import com.jallevo.payments.navigateToUpgradeAccountScreen
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import com.jallevo.utils.horizontal
import com.jallevo.utils.navigateAndPopCurrentRoute
import com.jallevo.utils.rememberParentEntry
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Routes of the nested setup graph that this file builds itself. NoStatusScreen is the start
 * destination until an account state picks another route.
 */
private const val InvalidTokenStateScreen = "invalid_token_state_screen"
private const val NoStatusScreen = "no_status_screen"

/**
 * Composable function that represents the account setup screen.
 *
 * @param accountStatus The current account status.
 */
@Composable
internal fun AccountSetupScreen(
    accountEntry: PasswordsAccountEntry = PasswordsAccountEntry.Unknown,
    accountStatus: State<AccountStates> = State.None(),
    refreshAccountStatus: () -> Unit = {},
    finishSetup: () -> Unit = {}
) {
    // The same accountEntry goes to the banner, the view model parameters, the token screen and
    // the added graphs, so every destination acts on one account.
    Scaffold(
        topBar = {
            UserAccountBanner(accountEntry, Modifier.statusBarsPadding()) { refreshAccountStatus() }
        },
        contentWindowInsets = WindowInsets.horizontal(),
    ) { paddings ->
        val setupNavController = rememberNavController()
        // The NavHost and AccountSetupNavigationController both use setupNavController, so they
        // share one back stack.
        NavHost(
            navController = setupNavController,
            startDestination = NoStatusScreen,
            modifier = Modifier
                .padding(paddings)
                .displayCutoutPadding()
                .navigationBarsPadding(),
        ) {
            composable(NoStatusScreen) { navBackStackEntry ->
                val setupGraphEntry = setupNavController.rememberParentEntry(navBackStackEntry)
                // This view model is scoped to the entry from rememberParentEntry rather than to
                // this destination's own entry, and Koin builds it with accountEntry as its
                // parameter.
                val accountStateViewModel: AccountStateViewModel = koinViewModel(
                    viewModelStoreOwner = setupGraphEntry,
                    parameters = { parametersOf(accountEntry) }
                )
                val state = accountStateViewModel.accountStatus
                // A missing account is still being resolved, so keep showing progress.
                if (state is State.Error && state.error !is NoSuchAccountException) {
                    ErrorMessageScreen(throwable = state.error)
                } else {
                    // Covers None, Loading, any non-error value and a NoSuchAccountException error
                    // alike.
                    LoadingScreen()
                }
            }

            // Unlike the status view model above, the token view model is scoped to this
            // destination's own back stack entry.
            composable(InvalidTokenStateScreen) { navBackStackEntry ->
                val viewModel: AccountTokensViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
                val refreshTokenStatus = viewModel.operationsStatus
                // Arguments are positional, in TokenRefreshScreen's parameter order. Back resets
                // the view model, sign-in sends the typed password with accountEntry to
                // refreshPasswordsToken, and the secondary action ends setup.
                TokenRefreshScreen(
                    Modifier.imePadding(),
                    accountEntry,
                    refreshTokenStatus,
                    { viewModel.reset() },
                    { password ->
                        viewModel.refreshPasswordsToken(accountEntry, password)
                    },
                    finishSetup,
                )
            }

            // The upgrade navigation is passed as a function reference bound to the nested
            // controller, so it navigates inside this graph.
            addRestrictedAccountScreens(
                setupNavController,
                accountEntry,
                setupNavController::navigateToUpgradeAccountScreen
            )

            with(PaymentScreens) {
                // The trailing lambda is empty, so the payments graph gets no follow-up action
                // from here.
                addPaymentsNavigationGraph(
                    setupNavController,
                    accountEntry
                ) { }
            }
        }
        // When accountStatus holds no value, previous and current are both null and the effect
        // does not navigate.
        AccountSetupNavigationController(
            accountStatus.value?.previous,
            accountStatus.value?.current,
            setupNavController
        )
    }
}

@Composable
private fun TokenRefreshScreen(
    modifier: Modifier = Modifier,
    accountEntry: PasswordsAccountEntry = PasswordsAccountEntry.Unknown,
    refreshTokenStatus: State<Unit> = State.None(),
    onBack: () -> Unit = {},
    onSignInRequested: (String) -> Unit = {},
    finishSetupFlow: () -> Unit = {}
) {
    // Only an Error state gives a non-null error. None, Loading and success all fall through to
    // the password form.
    val error = (refreshTokenStatus as? State.Error)?.error
    // A wrong password is not treated as a failure here; it stays on the form as an inline error.
    if (error != null && error !is InvalidCredentialsException) {
        val context = LocalContext.current
        // A RestrictedAccessException shows loading rather than a message. Any other error gets a
        // screen whose retry action calls onBack, which resets the view model.
        if (error is RestrictedAccessException) {
            LoadingScreen()
        } else {
            ErrorMessageScreen(
                throwable = error,
                transform = {
                    val retry = context.getString(com.jallevo.pass.ui.account.R.string.action_retry)
                    ErrorStateSpec.withActionOrIgnore(it, retry, onBack)
                }
            )
        }
    } else {
        // This branch runs only when error is null or an InvalidCredentialsException, so the
        // nullable cast holds. The form shows a spinner while the state is Loading.
        EnterPasswordScreen(
            modifier = modifier,
            subtitle = stringResource(id = com.jallevo.pass.ui.account.R.string.label_sign_in),
            loading = refreshTokenStatus is State.Loading,
            error = error as InvalidCredentialsException?,
            onUnlockRequest = onSignInRequested,
            secondaryAction = finishSetupFlow,
        )
    }
}

/**
 * Unlocked, Removed and Locked throw, so callers must filter them out first, as
 * AccountSetupNavigationController does.
 */
private fun getSetupNavigationRoute(accountStatus: AccountState): String {
    return when (accountStatus) {
        AccountState.InvalidToken -> InvalidTokenStateScreen
        AccountState.Limited -> "limited_state_screen"
        AccountState.Unlocked,
        AccountState.Removed,
        AccountState.Locked -> throw IllegalStateException("Setup does not handle $accountStatus")
    }
}

@Composable
private fun AccountSetupNavigationController(
    previous: AccountState?,
    current: AccountState?,
    navController: NavHostController,
) {
    // Keyed on both states, so the effect runs again when either one changes. For example, a
    // current value of InvalidToken navigates to InvalidTokenStateScreen through
    // navigateAndPopCurrentRoute.
    LaunchedEffect(key1 = previous, key2 = current) {
        // Locked, unlocked and removed accounts are not part of the setup flow.
        when (current) {
            AccountState.Locked, AccountState.Unlocked, AccountState.Removed -> {}
            null -> {}
            else -> navController.navigateAndPopCurrentRoute(
                getSetupNavigationRoute(current)
            )
        }
    }
}
