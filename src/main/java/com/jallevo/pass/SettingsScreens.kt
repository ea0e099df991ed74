/*
 * Builds the navigation sub-graphs for the about, app settings, biometric unlock and two-factor
 * screens as NavGraphBuilder extensions on one object. Each graph is a nested navigation whose
 * route is a public constant, and the private constants name the destinations inside it. Screens
 * get their view models from Koin: some are scoped to their own back stack entry and some to the
 * entry returned by rememberParentEntry, so a screen and its dialogs can ask for the same
 * instance. Most dialogs render a State as an error screen, a loading dialog, the content, or
 * nothing. A choice made in a dialog is written through updateConfiguration, and then the dialog
 * closes itself through onBackClick.
 */
package com.jallevo.pass

import android.content.ActivityNotFoundException
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.navigation
import com.jallevo.EnterPasswordScreen
import com.jallevo.PassAccountDataViewModel
import com.jallevo.biometric.BiometricAuthResult
import com.jallevo.biometric.BiometricAuthState
import com.jallevo.biometric.getAuthResultOrReason
import com.jallevo.biometric.isBiometricAuthEnabled
import com.jallevo.biometric.isLoading
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.compose.material3.ProgressDialog
import com.jallevo.pass.TimeOption.Companion.asTimeOption
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.ui.settings.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.addBackNavigationWarningDialog
import com.jallevo.ui.widgets.navigateBackWithWarning
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State
import com.jallevo.utils.getGooglePlayStoreIntent
import com.jallevo.utils.rememberParentEntry
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Holds the route strings and the graph builders. Routes are matched as exact strings, so each
 * value must stay unique within the graph it is registered in.
 */
object SettingsScreens {

    /**
     * Routes of the nested graphs that callers navigate to. The private constants below are not
     * visible outside this object and are used only inside these graphs.
     */
    const val About = "about"
    const val AppSettings = "app_settings"
    const val BiometricUnlockSettings = "biometric_unlock_Settings"
    const val TwoFactorSettings = "two_factor_settings"

    /**
     * Destinations inside the nested graphs. Each one is registered by exactly one composable or
     * dialog call below, apart from the autofill and setup routes, which are handed to builders in
     * other objects.
     */
    private const val AutoLockDialog = "auto_lock_dialog"
    private const val ThemeDialog = "theme_dialog"
    private const val RequireMasterPasswordDialog = "require_master_password_dialog"
    private const val AboutScreen = "about_screen"
    private const val LegalScreen = "legal_screen"
    private const val HelpScreen = "help_screen"
    private const val AppSettingsScreen = "app_settings_screen"
    private const val AutoFillSettings = "autofill_settings"
    private const val DisableAutofillScreen = "autofill_disable"
    private const val BiometricUnlockSettingsScreen = "biometric_unlock_screen"
    private const val BiometricSetup = "biometric_setup"
    private const val TwoFactorSettingsScreen = "two_factor_screen"
    private const val DisableTwoFactorAuthConfirmationDialog =
        "disable_two_factor_authentication_dialog"
    private const val DisableTwoFactorAuthScreen =
        "disable_two_factor_authentication_screen"
    private const val BackupCodesScreen = "backup_codes_screen"

    /**
     * Registers the about graph, starting at AboutScreen. onBackClick is used only by the start
     * screen to leave the graph. The legal and help screens always pop a single entry.
     */
    fun NavGraphBuilder.addAboutScreensGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        route: String = About,
        onBackClick: () -> Unit = { navController.popBackStack() },
    ) {
        navigation(
            route = route,
            startDestination = AboutScreen,
        ) {
            composable(route = LegalScreen) {
                TermsOfServiceScreen(
                    onBackClick = { navController.popBackStack() }
                )
            }

            composable(route = HelpScreen) {
                HelpScreen(onBackClick = { navController.popBackStack() })
            }

            // The rate action opens the store listing for this app's own package name. If no
            // activity can handle that intent, the ActivityNotFoundException is caught and a short
            // toast is shown instead. The feedback action passes the account email on to the
            // feedback screen.
            composable(route = AboutScreen) {
                val context = LocalContext.current
                AboutScreen(
                    onBackClick = onBackClick,
                    onTermsClick = { navController.navigate(LegalScreen) },
                    onRateClick = {
                        try {
                            val appPackageName = context.packageName
                            context.startActivity(getGooglePlayStoreIntent(appPackageName))
                        } catch (anfe: ActivityNotFoundException) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.title_google_play_currently_unavailable),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    },
                    onHelpClick = { navController.navigate(HelpScreen) },
                    onFeedbackClick = { navController.navigateToSendFeedbackScreen(accountEntry.email) }
                )
            }

            // These are registered inside the nested graph so the feedback route and the
            // back-navigation warning dialog resolve from the about screens.
            addSendFeedbackScreen(navController)
            addBackNavigationWarningDialog(navController)
        }
    }

    /**
     * Registers the app settings graph, starting at AppSettingsScreen. onAccountReset is only
     * forwarded to the reset flow. onBackClick both leaves the start screen and closes the theme
     * and auto-lock dialogs after a choice. The biometric graph is registered a second time after
     * this block, at the level of the caller's builder.
     */
    fun NavGraphBuilder.addAppSettingsScreensGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onAccountReset: () -> Unit,
        onBackClick: () -> Unit = { navController.popBackStack() },
    ) {
        navigation(
            route = AppSettings,
            startDestination = AppSettingsScreen
        ) {
            // The main settings screen reads six view models and combines their states into one
            // AppSettingsScreen call.
            composable(route = AppSettingsScreen) {
                // This one and the autofill view model are scoped to this destination's own entry,
                // so they are cleared when this entry leaves the back stack.
                val passAccountDataViewModel: PassAccountDataViewModel =
                    koinViewModel(viewModelStoreOwner = it)
                // The settings, theme, crash-report and biometric view models use the same
                // rememberParentEntry(it) owner as the dialogs below. Because of that, a value the
                // dialogs write through updateConfiguration is seen here without a reload.
                val appSettingsViewModel: AppSettingsViewModel =
                    koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(it))
                val model: ThemeSettingViewModel =
                    koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(it))
                val crashlyticsSettingsViewModel: CrashlyticsSettingsViewModel =
                    koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(it))
                // parametersOf(accountEntry) hands the account to the Koin factory. The biometric
                // unlock screen asks for the same type, owner kind and parameter.
                val biometricAuthViewModel: PCloudPassBiometricAuthViewModel =
                    koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(it)) {
                        parametersOf(accountEntry)
                    }
                // The autofill state is read once per composition and is also used by
                // onAutoFillClick below to pick a route.
                val autofillStateViewModel: AutofillStateViewModel = koinViewModel(viewModelStoreOwner = it)
                val autofillState = autofillStateViewModel.state

                // Collected as Compose state, so a change in the biometric flow recomposes this
                // destination and recomputes the remembered mapping below.
                val biometricAuthState by biometricAuthViewModel.state.collectAsState()
                // Loaded(null) means biometric unlock can't be offered on this device
                val biometricAuthEnabled = remember(biometricAuthState) {
                    // Maps the biometric state to the three-valued form the screen expects, and
                    // the first matching branch wins. Loading gives Loading, and an enabled state
                    // gives Loaded(true). NotAvailable gives Loaded(null) unless its reason is
                    // NotEnrolled. A NotAvailable state whose reason is NotEnrolled falls through
                    // to Loaded(false), so a device with no enrolled biometrics still shows the
                    // option as off rather than hiding it.
                    when {
                        biometricAuthState.isLoading() -> State.Loading()
                        biometricAuthState.isBiometricAuthEnabled() -> State.Loaded(true)
                        biometricAuthState is BiometricAuthState.NotAvailable &&
                                biometricAuthState.getAuthResultOrReason() !is BiometricAuthResult.Error.NotEnrolled ->
                            State.Loaded(null)

                        else -> State.Loaded(false)
                    }
                }

                // Settings loading state decides what this destination shows. State.None renders
                // nothing.
                val settingsState = appSettingsViewModel.state
                
                when(settingsState) {
                    is State.Error -> ErrorMessageScreen(
                        throwable = (settingsState as State.Error)
                            .error
                    )
                    is State.Loading -> ProgressDialog(message = stringResource(R.string.label_loading))
                    is State.Loaded -> AppSettingsScreen(
                            settings = (settingsState as State.Loaded<AppSettings>).value,
                            setting = if (canEnforceTheme()) {
                                // The theme setting reaches the screen only when canEnforceTheme()
                                // is true. Otherwise null is passed.
                                model.state.value
                            } else {
                                null
                            },
                            state = autofillState,
                    crashlyticsState = crashlyticsSettingsViewModel.state,
                    biometricState = biometricAuthEnabled,
                    accountState = passAccountDataViewModel.passAccountData,
                    onThemeClick = { navController.navigate(ThemeDialog) },
                    onAutoFillClick = {
                        navController.navigate(
                            when (autofillState) {
                                // Disabled opens the autofill settings screen to turn it on, and
                                // Enabled opens the disable screen. NotSupported throws
                                // IllegalStateException, so this handler must only run while
                                // autofill is supported.
                                AutoFillState.Disabled -> AutoFillSettings
                                AutoFillState.Enabled -> DisableAutofillScreen
                                AutoFillState.NotSupported -> throw IllegalStateException()
                            }
                        )
                    },
                    onAutoLockClick = { navController.navigate(AutoLockDialog) },
                    onBiometricClick = { navController.navigate(BiometricUnlockSettings) },
                    onTwoFactorClick = { navController.navigate(TwoFactorSettings) },
                    onCrashReportsToggle = { enabled ->
                        crashlyticsSettingsViewModel.updateConfiguration { isEnabled = enabled }
                    },
                    onResetClick = { navController.startResetAccountFlow(accountEntry.email) },
                    onNavigateBack = onBackClick
                )

                    is State.None -> {}
                    }
            }

            // Theme picker dialog. Selecting an option writes themeOption through
            // updateConfiguration and then calls onBackClick, which by default pops this dialog.
            // Dismissing only calls onBackClick and leaves the setting unchanged.
            dialog(route = ThemeDialog) {
                val viewModel: ThemeSettingViewModel =
                    koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(it))
                val state = viewModel.state
                // Only the Loaded branch reads value.themeOption. The other states never touch the
                // setting.
                when (state) {
                    is State.Loaded -> ThemeDialog(
                        currentOption = (state as State.Loaded<ThemeSetting>).value.themeOption,
                        onSelect = { appTheme ->
                            viewModel.updateConfiguration { themeOption = appTheme }
                            onBackClick()
                        },
                        onDismiss = onBackClick
                    )

                    is State.Loading -> ProgressDialog(message = stringResource(R.string.label_loading))
                    is State.Error -> ErrorMessageScreen(
                        throwable = (state as State.Error)
                            .error
                    )

                    is State.None -> {}
                }
            }

            // Auto-lock dialog. The stored lockTimeout is turned into a TimeOption with
            // asTimeOption to mark the current choice. The chosen option's duration is written
            // back as the new lockTimeout.
            dialog(route = AutoLockDialog) {
                val model: AppSettingsViewModel =
                    koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(it))
                val state = model.state
                when(state) {
                    is State.Error -> ErrorMessageScreen(
                        throwable = (state as State.Error)
                            .error
                    )
                    is State.Loading -> ProgressDialog(message = stringResource(R.string.label_loading))
                    is State.Loaded -> {
                        // Built only in the Loaded branch, so the cast to
                        // State.Loaded<AppSettings> matches the state it was tested against.
                        AutoLockDialog(
                            option =
                                (state as State.Loaded<AppSettings>).value
                                    .lockTimeout
                                    .asTimeOption(),
                            onOptionSelected = { autoLockOption ->
                                model.updateConfiguration { lockTimeout = autoLockOption.duration }
                                onBackClick()
                            },
                            onDismiss = onBackClick
                        )
                    }
                    is State.None -> {}
                }
            }

            // The two nested graphs are registered inside this graph so the
            // BiometricUnlockSettings and TwoFactorSettings routes used by the settings screen
            // resolve here. Both also receive this graph's onBackClick.
            addBiometricUnlockNavGraph(navController, accountEntry, onBackClick)
            addTwoFactorAuthenticationSetupNavGraph(navController, accountEntry, onBackClick)
            // Autofill screens are registered under the private routes that onAutoFillClick
            // chooses between.
            with(AutoFillSettingsScreens) {
                addAutoFillSettingsScreen(AutoFillSettings, navController)
                addAutoFillDisableScreen(DisableAutofillScreen, navController)
            }
            // The title and description are passed as lambdas that call stringResource, so they
            // are resolved during composition inside the reset flow. onAccountReset is called from
            // within that flow.
            addResetAccountFlowNavigation(
                navController,
                { stringResource(R.string.title_dialog_reset_pcloud_pass_settings) },
                { stringResource(R.string.description_dialog_reset_pcloud_pass_settings) },
                onAccountReset
            )
        }

        // The biometric unlock graph is also registered outside of the app settings graph
        addBiometricUnlockNavGraph(navController, accountEntry, onBackClick)
    }

    /**
     * Registers the biometric unlock graph: the settings screen, the setup screen and the
     * require-master-password dialog.
     */
    private fun NavGraphBuilder.addBiometricUnlockNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onBackClick: () -> Unit = { navController.popBackStack() },
    ) {
        navigation(
            route = BiometricUnlockSettings,
            startDestination = BiometricUnlockSettingsScreen,
        ) {
            composable(BiometricUnlockSettingsScreen) {
                val settingsModel: AppSettingsViewModel =
                    koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(it))
                val biometricModel: PCloudPassBiometricAuthViewModel =
                    koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(it)) {
                        parametersOf(accountEntry)
                    }
                val biometricState by biometricModel.state.collectAsState()
                // The toggle's on/off value comes from the biometric state alone, not from the
                // stored settings.
                val enabled = biometricState.isBiometricAuthEnabled()
                val settings = settingsModel.state.value
                // If settings or its requireMasterPasswordOption is null, or asTimeOption yields
                // null, the screen falls back to TimeOption.default.
                val timeoutOption = settings
                    ?.requireMasterPasswordOption
                    ?.asTimeOption()
                    ?: TimeOption.default

                BiometricUnlockSettingsScreen(
                    enabled = enabled,
                    option = timeoutOption,
                    onToggle = {
                        if (it) {
                            // Turning the toggle on does not enable anything here. It only opens
                            // the setup screen, which completes enrollment itself.
                            navController.navigate(BiometricSetup)
                        } else {
                            // Turning the toggle off disables biometric authentication at once,
                            // with no confirmation step.
                            biometricModel.disableBiometricAuthentication()
                        }
                    },
                    onRequireMasterPasswordClick = { navController.navigate(RequireMasterPasswordDialog) },
                    onNavigateBack = onBackClick,
                )
            }

            // The setup screen gets the account entry and is registered under the private
            // BiometricSetup route used by onToggle.
            with(BiometricsScreens) {
                addBiometricUnlockSetupScreen(BiometricSetup, navController, accountEntry)
            }

            // Require-master-password dialog. It works like the auto-lock dialog but reads and
            // writes requireMasterPasswordOption.
            dialog(RequireMasterPasswordDialog) {
                val model: AppSettingsViewModel =
                    koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(it))
                val state = model.state
                when(state) {
                    is State.Error -> ErrorMessageScreen(
                        throwable = (state as State.Error)
                            .error
                    )

                    is State.Loading -> ProgressDialog(message = stringResource(R.string.label_loading))
                    is State.Loaded -> {
                        RequireMasterPasswordDialog(
                            selectedOption =
                                (state as State.Loaded<AppSettings>).value
                                    .requireMasterPasswordOption
                                    .asTimeOption(),
                            onOptionSelected = { requireMasterPasswordOption ->
                                model.updateConfiguration {
                                    // Only the option's duration is stored. It is turned back into
                                    // a TimeOption with asTimeOption the next time this dialog or
                                    // the screen reads it.
                                    this.requireMasterPasswordOption = requireMasterPasswordOption.duration
                                }
                                onBackClick()
                            },
                            onDismiss = onBackClick
                        )
                    }

                    is State.None -> {}
                }
            }
        }
    }

    /**
     * Registers the two-factor graph: the settings screen, the setup flow, the recovery codes
     * screen, and a two-step disable path made of a confirmation dialog and a password screen.
     */
    private fun NavGraphBuilder.addTwoFactorAuthenticationSetupNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onBackClick: () -> Unit = { navController.popBackStack() },
    ) {
        navigation(
            route = TwoFactorSettings,
            startDestination = TwoFactorSettingsScreen,
        ) {
            composable(TwoFactorSettingsScreen) {
                // Scoped to this destination's entry, so the account data is read again each time
                // this destination is newly added to the back stack.
                val model: PassAccountDataViewModel = koinViewModel(viewModelStoreOwner = it)
                TwoFactorAuthenticationSettingsScreen(
                    state = model.passAccountData,
                    onTwoFactorToggled = { enabled ->
                        if (enabled) {
                            // Enabling hands control to the setup navigation. Disabling first
                            // opens a confirmation dialog instead of acting directly.
                            navController.navigateToTwoFactorSetupNavigation()
                        } else {
                            navController.navigate(DisableTwoFactorAuthConfirmationDialog)
                        }
                    },
                    onBackupCodesClicked = { navController.navigate(BackupCodesScreen) },
                    onDismissRequested = onBackClick,
                )
            }

            // An unfinished setup leaves through navigateBackWithWarning, and a completed one pops
            // straight back. The warning dialog is registered in this same graph on the next line.
            addTwoFactorSetupScreen { setupCompleted ->
                if (!setupCompleted) {
                    navController.navigateBackWithWarning()
                } else {
                    navController.popBackStack()
                }
            }
            addBackNavigationWarningDialog(navController)

            // The recovery codes screen uses three view models, each scoped to this entry with its
            // own operationsStatus. Password verification, reading the codes and resetting them
            // are therefore tracked and shown separately.
            composable(BackupCodesScreen) {
                val viewMCodesModel: ViewRecoveryCodesViewModel = koinViewModel(viewModelStoreOwner = it)
                val resetCodesModel: ResetRecoveryCodesViewModel = koinViewModel(viewModelStoreOwner = it)
                val verifyPasswordModel: VerifyPasswordViewModel = koinViewModel(viewModelStoreOwner = it)
                val verifyPasswordState = verifyPasswordModel.operationsStatus
                val getCodeState = viewMCodesModel.operationsStatus
                val resetCodesState = resetCodesModel.operationsStatus
                TwoFactorRecoveryCodesScreen(
                    unlockState = verifyPasswordState,
                    recoveryCodesState = getCodeState,
                    refreshRecoveryCodesState = resetCodesState,
                    onVerifyPassword = { password ->
                        verifyPasswordModel.verifyPassword(
                            accountEntry,
                            password
                        )
                    },
                    onGetRecoveryCode = { viewMCodesModel.getRecoveryCodes() },
                    onRefreshRecoveryCode = { resetCodesModel.resetRecoveryCodes() },
                    onBackClick = navController::popBackStack,
                )
            }

            // Confirmation dialog. Dismissing pops it, and confirming navigates on to the password
            // screen that performs the disable.
            dialog(route = DisableTwoFactorAuthConfirmationDialog) {
                AlertDialog(
                    title = stringResource(R.string.title_disable_two_factor_authentication),
                    text = stringResource(R.string.description_disable_two_factor_authentication),
                    confirmButtonText = stringResource(R.string.action_disable),
                    dismissButtonText = stringResource(R.string.action_cancel),
                    onDismissRequest = navController::popBackStack,
                    onConfirm = { navController.navigate(DisableTwoFactorAuthScreen) }
                )
            }

            // Password screen for disabling two-factor authentication. The loading flag and the
            // error message shown are both derived from operationsStatus.
            composable(DisableTwoFactorAuthScreen) {
                val model: DisableTwoFactorViewModel = koinViewModel(viewModelStoreOwner = it)
                DefaultTopBarScaffold(
                    title = stringResource(R.string.label_two_factor_authentication),
                    onNavigationClick = { navController.popBackStack() }
                ) {
                    // Each unlock request sends the typed password value together with the account
                    // entry to disableTwoFactorAuthentication.
                    EnterPasswordScreen(
                        modifier = Modifier.fillMaxSize(),
                        title = stringResource(R.string.label_authorize),
                        loading = model.operationsStatus is State.Loading,
                        error = (model.operationsStatus as? State.Error)
                            ?.error,
                        onUnlockRequest = { passwordFieldValue ->
                            model.disableTwoFactorAuthentication(passwordFieldValue, accountEntry)
                        }
                    )
                }

                // The effect is keyed on operationsStatus, so it runs again whenever the status
                // changes. It pops this screen once the status is Loaded, meaning the disable has
                // succeeded. Error and Loading leave the screen in place so the user can retry.
                val operationsStatus = model.operationsStatus
                LaunchedEffect(operationsStatus) {
                    if (model.operationsStatus is State.Loaded) {
                        navController.popBackStack()
                    }
                }
            }
        }
    }
}
