/*
 * Wires the forgot-password flow into navigation: one outer route hosts a separate inner NavHost
 * that checks recovery words, sets a new master password and unlocks the account. A
 * NavigationLockViewModel on the outer route is released when the unlock step completes or when
 * the account is reported removed. The inner routes share one RecoveryWordsCheckViewModel through
 * the inner parent entry. The later steps read its loaded seed, so they have to be reached in
 * order, after a successful check.
 */
package com.jallevo.pass

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import com.jallevo.UserAccountBanner
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountManager.Companion.monitorStatus
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.AccountState.Companion.precedes
import com.jallevo.pass.accounts.NoSuchAccountException
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import com.jallevo.utils.horizontal
import com.jallevo.utils.navigateAndPopCurrentRoute
import com.jallevo.utils.rememberParentEntry
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * ForgotPasswordScreens and ForgotPasswordNavigation are routes of the outer graph. The other
 * three belong only to the inner NavHost.
 */
private const val ForgotPasswordScreens = "forgot_password_screens"

private const val CheckRecoveryWordsScreen = "check_recovery_words_screen"

private const val SetNewMasterPassword = "set_new_master_password"

private const val ForgotPasswordUnlock = "forgot_password_unlock"

private const val ForgotPasswordNavigation = "forgot_password_navigation"


/**
 * Adds the flow as a nested graph. onNoRecoveryWordsClick receives the account entry, and
 * onLogoutClick is passed on to all three steps.
 */
internal fun NavGraphBuilder.addForgotPasswordNavigation(
    accountEntry: PasswordsAccountEntry,
    onNoRecoveryWordsClick: (PasswordsAccountEntry) -> Unit,
    onLogoutClick: () -> Unit
) {

    navigation(route = ForgotPasswordNavigation, startDestination = ForgotPasswordScreens) {
        composable(
            route = ForgotPasswordScreens,
        ) {
            // Lock state lives on this outer route's own entry.
            val lockViewModel = koinViewModel<NavigationLockViewModel>(viewModelStoreOwner = it)
            val accountManager = koinInject<AccountManager>()
            // Restarts when the manager or the account changes. collectLatest drops work on an
            // older state once a newer one arrives, and a current state of Removed releases the
            // lock.
            LaunchedEffect(accountManager, accountEntry) {
                accountManager.monitorStatus(accountEntry)
                    .catch { error ->
                        // A missing account is reported as a removed one, which releases the lock.
                        if (error is NoSuchAccountException) {
                            emit(AccountState.Removed precedes AccountState.Removed)
                        } else {
                            // Any other error is rethrown out of the effect's coroutine.
                            throw error
                        }
                    }
                    .collectLatest { states ->
                        if (states.current == AccountState.Removed) {
                            lockViewModel.unlock()
                        }
                    }
            }

            val locked = lockViewModel.locked
            ForgotPasswordScreens(
                accountEntry = accountEntry,
                locked = locked,
                onLogoutClick = onLogoutClick,
                onNoRecoveryWordsClick = remember(onNoRecoveryWordsClick, accountEntry) {
                    { onNoRecoveryWordsClick(accountEntry) }
                },
                onComplete = remember(lockViewModel) {
                    { lockViewModel.unlock() }
                },
            )
        }
    }
}

/**
 * Hosts the recovery steps in a NavHost whose controller is remembered here, apart from the outer
 * graph. The NavHost is passed as lockedContent, and content is empty.
 */
@Composable
private fun ForgotPasswordScreens(
    accountEntry: PasswordsAccountEntry,
    locked: Boolean,
    onLogoutClick: () -> Unit,
    onNoRecoveryWordsClick: () -> Unit,
    onComplete: () -> Unit,
) {
    val navController = rememberNavController()
    LockedNavigationContent(
        locked = locked,
        content = {},
        lockedContent = {
            NavHost(
                navController = navController,
                startDestination = CheckRecoveryWordsScreen,
            ) {


                composable(CheckRecoveryWordsScreen) { navBackStackEntry ->
                    val parentEntry = navController.rememberParentEntry(navBackStackEntry)
                    // Owned by the inner parent entry, which the two later steps also request, so
                    // they can read this check's result.
                    val recoveryWordsViewModel =
                        koinViewModel<RecoveryWordsCheckViewModel>(viewModelStoreOwner = parentEntry)

                    val recoveryWordsCheckState = recoveryWordsViewModel.operationsStatus
                    // Keyed on the status object. When it becomes Loaded, the flow moves on to
                    // setting a new password through navigateAndPopCurrentRoute.
                    LaunchedEffect(recoveryWordsCheckState) {
                        if (recoveryWordsCheckState is State.Loaded) {
                            navController.navigateAndPopCurrentRoute(SetNewMasterPassword)
                        }
                    }

                    // Last submitted words, kept so that a retry after a failure repeats the same
                    // check.
                    var enteredRecoveryWords by remember { mutableStateOf("") }
                    val loadingError = (recoveryWordsCheckState as? State.Error<Seed>)?.error
                    // A NoSuchElementException does not get the error screen: it falls through to
                    // the entry screen, where any Error state shows the words mismatch. Other
                    // errors show a full error screen whose retry re-verifies the last entered
                    // words. The retry lambda reads enteredRecoveryWords when called, so it needs
                    // no remember key for it.
                    if (loadingError != null && loadingError !is NoSuchElementException) {
                        ErrorMessageScreen(
                            error = loadingError,
                            onRetryClick = remember(recoveryWordsViewModel, accountEntry) {
                                { recoveryWordsViewModel.verifyRecoveryWords(accountEntry, enteredRecoveryWords) }
                            }
                        )
                    } else {
                        EnterRecoveryWordsScreen(
                            email = accountEntry.email,
                            isLoading = recoveryWordsCheckState is State.Loading,
                            showWordsMismatch = recoveryWordsCheckState is State.Error<*>,
                            onRecoveryWordsSubmit = remember(recoveryWordsViewModel, accountEntry) {
                                { words: String ->
                                    enteredRecoveryWords = words
                                    recoveryWordsViewModel.verifyRecoveryWords(accountEntry, words)
                                }
                            },
                            onLogoutClick = onLogoutClick,
                            onMissingRecoveryWordsClick = onNoRecoveryWordsClick,
                        )
                    }
                }

                // Sets the new master password with the seed from the check step.
                // model.operationsStatus.value!! relies on that step having loaded, which holds
                // because this route is only reached from its Loaded branch.
                composable(SetNewMasterPassword) { navBackStackEntry ->
                    val accountManager = koinInject<AccountManager>()
                    val scope = rememberCoroutineScope()
                    val parentNavEntry = navController.rememberParentEntry(navBackStackEntry)
                    val model = koinViewModel<RecoveryWordsCheckViewModel>(viewModelStoreOwner = parentNavEntry)
                    val changeMasterPasswordViewModel =
                        koinViewModel<ChangePasswordWithSeedViewModel>(viewModelStoreOwner = navBackStackEntry)
                    val email = accountEntry.email
                    val operationsStatus = changeMasterPasswordViewModel.operationsStatus
                    SetNewMasterPasswordScreen(
                        email = email,
                        state = operationsStatus,
                        onRetry = remember(changeMasterPasswordViewModel) {
                            // Retry resets the password-change view model.
                            changeMasterPasswordViewModel::reset
                        },
                        onSubmit = remember(
                            changeMasterPasswordViewModel,
                            accountEntry,
                            model
                        ) {
                            { password: String ->
                                changeMasterPasswordViewModel.changeMasterPassword(
                                    accountEntry,
                                    model.operationsStatus.value!!,
                                    password
                                )
                            }
                        },
                        onPasswordSet = remember(scope, accountManager, accountEntry, navController) {
                            {
                                // After the password is set, the account state is read in a
                                // coroutine. Only a Locked account moves on to the unlock step;
                                // any other state leaves this screen in place.
                                scope.launch {
                                    val newAccountState = accountManager.getState(accountEntry)
                                    if (newAccountState == AccountState.Locked) {
                                        navController.navigateAndPopCurrentRoute(ForgotPasswordUnlock)
                                    }
                                }
                            }
                        },
                        onLogout = onLogoutClick,
                    )
                }

                // Unlocks the account with the same seed and reports completion to the outer lock.
                composable(ForgotPasswordUnlock) { navBackStackEntry ->
                    val parentEntry = navController.rememberParentEntry(navBackStackEntry)
                    val recoveryWordsCheckViewModel =
                        koinViewModel<RecoveryWordsCheckViewModel>(viewModelStoreOwner = parentEntry)
                    val unlockAccountViewModel =
                        koinViewModel<UnlockAccountViewModel>(viewModelStoreOwner = navBackStackEntry)

                    Scaffold(
                        topBar = {
                            UserAccountBanner(
                                accountEntry = accountEntry,
                                modifier = Modifier.fillMaxWidth(),
                                onLogoutClick = onLogoutClick,
                            )
                        },
                        contentWindowInsets = WindowInsets.horizontal()
                    ) { innerPadding ->
                        Surface(Modifier.padding(innerPadding).fillMaxSize().imePadding()) {
                            val operationsStatus = unlockAccountViewModel.operationsStatus
                            // None starts the unlock, Loading shows a spinner, Loaded calls
                            // onComplete once per status object, and Error offers a retry with the
                            // same arguments.
                            when (operationsStatus) {
                                is State.Error -> {
                                    ErrorMessageScreen(
                                        error = operationsStatus.error,
                                        onRetryClick = {
                                            unlockAccountViewModel.unlockAccount(
                                                accountEntry = accountEntry,
                                                recoveryWords = recoveryWordsCheckViewModel.operationsStatus.value!!
                                            )
                                        }
                                    )
                                }

                                is State.Loaded -> {
                                    LaunchedEffect(operationsStatus) {
                                        onComplete()
                                    }
                                }

                                is State.Loading -> {
                                    LoadingScreen()
                                }

                                is State.None -> {
                                    // Keyed on the status, so the unlock starts once when the
                                    // route first shows None rather than on every recomposition.
                                    LaunchedEffect(operationsStatus) {
                                        unlockAccountViewModel.unlockAccount(
                                            accountEntry = accountEntry,
                                            recoveryWords = recoveryWordsCheckViewModel.operationsStatus.value!!
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    )
}

/**
 * Opens the flow by its nested graph route, which starts at ForgotPasswordScreens.
 */
fun NavController.startForgotPasswordFlow() {
    navigate(ForgotPasswordNavigation)
}

@Composable
private fun renderForgotPasswordContent() {
    // Swallow back presses while loading.
    BackHandler(onBack = {})
    LoadingScreen(Modifier, null)
}
