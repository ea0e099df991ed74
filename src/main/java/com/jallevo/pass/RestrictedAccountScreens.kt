/*
 * Adds a nested navigation graph that explains why an account's access is restricted and offers
 * premium or a device switch. The start destination loads the restricted data once. It then moves
 * to the trial-ended screen when no device is active, or to the device-limit screen otherwise.
 * Both screens open a dialog that confirms and runs the switch, and the dialog closes itself once
 * the switch stops loading. When the switch succeeds, the screen underneath calls
 * onActiveDeviceChanged. Every destination takes its two view models from the owner returned by
 * rememberParentEntry.
 */
package com.jallevo.pass

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.navigation
import com.jallevo.compose.ErrorStateSpec.Companion.withActionOrIgnore
import com.jallevo.compose.material3.ProgressDialog
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.RestrictedAccessData
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import com.jallevo.utils.navigateAndPopCurrentRoute
import com.jallevo.utils.rememberParentEntry
import org.koin.androidx.compose.koinViewModel

/**
 * Callers enter this graph through the RestrictedAccess route. onActiveDeviceChanged defaults to
 * doing nothing.
 */
fun NavGraphBuilder.addRestrictedAccountScreens(
    navController: NavHostController,
    accountEntry: PasswordsAccountEntry,
    onGetPremiumClick: () -> Unit,
    onActiveDeviceChanged: () -> Unit = {}
) = navigation(
    startDestination = RestrictedAccessScreen,
    route = RestrictedAccess
) {
    composable(RestrictedAccessScreen) { entry ->
        val restrictedAccessDataViewModel = navController.rememberParentEntry(entry)
        // koinViewModel keeps one instance per type and store owner, so destinations whose entries
        // resolve to the same parent read the same load status.
        val parentViewModel = koinViewModel<RestrictedAccessDataViewModel>(viewModelStoreOwner = restrictedAccessDataViewModel)
        val operationsStatus = parentViewModel.operationsStatus
        when (operationsStatus) {
            is State.Error -> ErrorMessageScreen(throwable = operationsStatus.error)
            is State.Loaded -> {
                // No active OS means the trial ended, otherwise another device holds the active slot.
                LaunchedEffect(operationsStatus.value.currentActiveOS) {
                    // Keyed on currentActiveOS, so a changed value runs the routing again. For
                    // example, data with currentActiveOS null goes to TrialEndedScreen, and any
                    // non-null value goes to DeviceLimitReachedScreen.
                    if(operationsStatus.value.currentActiveOS == null){
                        navController.navigateAndPopCurrentRoute(TrialEndedScreen)
                    }else {
                        navController.navigateAndPopCurrentRoute(DeviceLimitReachedScreen)
                    }
                }
            }
            is State.Loading -> LoadingScreen()
            is State.None -> {
                // The load is started by this branch's effect, and only while the status is None. Once
                // the status moves to Loading, this branch no longer runs, so the load is not
                // repeated on recomposition.
                LaunchedEffect(Unit) { parentViewModel.loadRestrictedData(accountEntry) }
            }
        }
    }
    composable(TrialEndedScreen) { entry ->
        val parentViewModel = navController.rememberParentEntry(entry)
        val restrictedAccessDataViewModel = koinViewModel<RestrictedAccessDataViewModel>(viewModelStoreOwner = parentViewModel)
        val switchViewModelParent = navController.rememberParentEntry(entry)
        val switchActiveDeviceViewModel = koinViewModel<SwitchActiveDeviceViewModel>(viewModelStoreOwner = switchViewModelParent)
        // Only the Error and Loaded switch states replace this screen. None and Loading keep the
        // choice visible while the dialog above shows its own progress.
        when (val status = switchActiveDeviceViewModel.operationsStatus) {
            is State.Error -> ErrorMessageScreen(throwable = status.error)
            is State.Loaded -> {
                // Keyed on Unit, so the callback fires once each time the Loaded branch enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    onActiveDeviceChanged()
                }
            }
            else -> TrialEndedScreen(
                showContinueFree = (restrictedAccessDataViewModel.operationsStatus.value as RestrictedAccessData? )?.canSwitchDevice,
                onGetPremiumClick = onGetPremiumClick,
                onContinueFreeClick = {
                    navController.navigate(SetActiveDeviceScreen)
                })
        }
    }
    composable(DeviceLimitReachedScreen) { entry ->
        val parentRestrictedAccessDataViewModel = navController.rememberParentEntry(entry)
        val restrictedAccessDataViewModel = koinViewModel<RestrictedAccessDataViewModel>(viewModelStoreOwner = parentRestrictedAccessDataViewModel)
        val switchActiveDevicesViewModeParent = navController.rememberParentEntry(entry)
        val switchActiveDeviceViewModel = koinViewModel<SwitchActiveDeviceViewModel>(viewModelStoreOwner = switchActiveDevicesViewModeParent)
        when(val status = switchActiveDeviceViewModel.operationsStatus){
            is State.Error -> {
                // The label is resolved here during composition, because the spec lambda below
                // builds the action outside this scope.
                val retryActionLabel = stringResource(id = R.string.action_retry)
                ErrorMessageScreen(throwable = status.error) { spec ->
                    spec.withActionOrIgnore(retryActionLabel) {
                        // Retry repeats the same switch for the same account entry. The resulting
                        // Loading status falls into the else branch and brings the device-limit
                        // screen back.
                        switchActiveDeviceViewModel.switchActiveDevice(accountEntry)
                    }
                }
            }
            is State.Loaded -> {
                LaunchedEffect(Unit) {
                    onActiveDeviceChanged()
                }
            }
            else -> DeviceLimitReachedScreen(
                data = (restrictedAccessDataViewModel.operationsStatus.value as RestrictedAccessData? ),
                onGetPremium = onGetPremiumClick,
                onSwitchDevice = { navController.navigate(SetActiveDeviceScreen) })
        }

    }
    // A dialog destination, so it draws over the trial-ended or device-limit screen that opened
    // it. That screen reacts to the same switch status once the dialog is gone.
    dialog(
        route = SetActiveDeviceScreen,
    ) { entry ->
        val parentViewModelFromRestrictedAccess = navController.rememberParentEntry(entry)
        val restrictedAccessDataViewModel =
            koinViewModel<RestrictedAccessDataViewModel>(viewModelStoreOwner = parentViewModelFromRestrictedAccess)
        val switchViewModelParent = navController.rememberParentEntry(entry)
        val switchActiveDeviceViewModel =
            koinViewModel<SwitchActiveDeviceViewModel>(viewModelStoreOwner = switchViewModelParent)
        val operationsStatus = switchActiveDeviceViewModel.operationsStatus
        (restrictedAccessDataViewModel.operationsStatus.value as RestrictedAccessData?)?.apply {
            when (operationsStatus) {
                is State.None -> {
                    // A null currentActiveOS matches the trial-ended route chosen at the start, so
                    // the free-continuation dialog is shown. Otherwise the user is taking the slot
                    // from another device.
                    if (currentActiveOS == null) {
                        ContinueAsFreeUserDialog(
                            onConfirm = {
                                switchActiveDeviceViewModel.switchActiveDevice(accountEntry)
                            },
                            onCancel = { navController.popBackStack(SetActiveDeviceScreen, inclusive = true) }
                        )
                    } else {
                        SwitchActiveDeviceDialog(
                            onConfirm = {
                                switchActiveDeviceViewModel.switchActiveDevice(accountEntry)
                            },
                            onCancel = { navController.popBackStack(SetActiveDeviceScreen, inclusive = true) }
                        )
                    }
                }

                is State.Loading -> {
                    // Shown for as long as switchActiveDevice keeps the status at Loading.
                    ProgressDialog(message = stringResource(R.string.label_switching_device_please_wait))
                }

                else -> {
                    // Loaded and Error both close the dialog, once. The screen underneath then
                    // either calls onActiveDeviceChanged or shows the error view.
                    LaunchedEffect(Unit) {
                        navController.popBackStack(SetActiveDeviceScreen, inclusive = true)
                    }
                }
            }
        }
    }
}

/**
 * Only the graph route is public. The graph opens at RestrictedAccessScreen through
 * startDestination.
 */
const val RestrictedAccess = "limited_state_screen"
/**
 * Destination routes of the nested graph, reached only by navigation within this file.
 */
private const val SetActiveDeviceScreen = "set_active_device"
private const val DeviceLimitReachedScreen = "device_limit_reached"
private const val TrialEndedScreen = "trial_ended"
private const val RestrictedAccessScreen = "restricted_access"
