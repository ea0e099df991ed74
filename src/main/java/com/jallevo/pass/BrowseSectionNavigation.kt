package com.jallevo.pass

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.jallevo.PassAccountDataViewModel
import com.jallevo.compose.actionsController
import com.jallevo.compose.clearSelectionOnActionResult
import com.jallevo.compose.rememberDataSetSelectionState
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.rememberParentEntry
import org.koin.androidx.compose.koinViewModel

object BrowseSectionNavigation {

    const val Browse = "browse"

    private const val BrowseScreen = "browse_screen"

    fun NavGraphBuilder.addBrowseSectionNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onSearchClick: () -> Unit = navController::navigateToSearch,
        onBottomNavItemSelected: (BottomNavigationItem) -> Unit = navController::navigateBottomNav,
        onAccountMenuClick: () -> Unit = navController::navigateToAccountSettings,
    ) {
        // Callers navigate to Browse. The nested graph then opens BrowseScreen, which stays
        // private to this object.
        navigation(startDestination = BrowseScreen, route = Browse) {
            addBrowseScreen(
                navController = navController,
                onEntryClick = navController::navigateToEntryDetails,
                onEntryOptionsClick = navController::navigateToEntryOptions,
                onCreateEntryClick = navController::showCreateEntryActionSheet,
                onSearchClick = onSearchClick,
                onAccountMenuClick = onAccountMenuClick,
                onBottomNavItemSelected = onBottomNavItemSelected,
                onMoreSelectionActionsClick = navController::showEntrySelectionActionSheet,
                onAddFilters = { navController.navigate("filter_selection_screen") }
            )
            with(EntryScreens) {
                addEntryCreateOptions(navController)
                addEntrySelectionOptions(navController)
                addEntryOptions(navController)
                addEntryDetailsNavGraph(navController, accountEntry)
                addFilterSelectionSheet(navController)
            }
            with(CommonScreens) {
                addNetworkSettingsScreen(navController)
            }
            addCreateEntryShareScreenNavigation(navController, accountEntry)
        }
    }

    private fun NavGraphBuilder.addBrowseScreen(
        navController: NavController,
        onEntryClick: (EntryRecord) -> Unit = {},
        onEntryOptionsClick: (EntryRecord) -> Unit = {},
        onCreateEntryClick: () -> Unit = {},
        onSearchClick: () -> Unit = {},
        onAccountMenuClick: () -> Unit = {},
        onBottomNavItemSelected: (BottomNavigationItem) -> Unit = {},
        onMoreSelectionActionsClick: () -> Unit,
        onAddFilters: () -> Unit = {},
    ) {
        composable(
            route = BrowseScreen,
        ) { backStackEntry ->
            val parentEntry = navController.rememberParentEntry(backStackEntry)
            // Scoped to the parent "browse" graph entry rather than this screen, so other
            // destinations in the graph can share the same instance and it survives while the
            // graph stays on the back stack.
            val dataSetViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = parentEntry)
            // Scoped to this screen's entry only, so it is cleared when the browse screen leaves
            // the back stack.
            val dataSetSubscriptionChannelsViewModel =
                koinViewModel<EntrySubscriptionChannelsViewModel>(viewModelStoreOwner = backStackEntry)
            val sortOptionSettingsViewModel =
                koinViewModel<EntryDataSortOptionSettingsViewModel>(viewModelStoreOwner = backStackEntry)
            // Selection lives on the graph entry so sheets opened from this screen act on the same
            // selected elements.
            val selectionViewModel = koinViewModel<EntrySelectionViewModel>(viewModelStoreOwner = parentEntry)
            val filtersViewModel = koinViewModel<EntryRecordFiltersViewModel>(viewModelStoreOwner = parentEntry)
            val accountDataViewModel = koinViewModel<PassAccountDataViewModel>(viewModelStoreOwner = parentEntry)
            val selectionState =
                rememberDataSetSelectionState(
                    selectionViewModel,
                    dataSetViewModel
                )

            // Reports Initializing until the merged channel state emits its first value.
            val currentSubscriptionState by dataSetSubscriptionChannelsViewModel.mergedChannelState
                .collectAsState(SubscriptionChannelState.Initializing)
            // remember keeps one controller across recompositions. It is tied to the graph entry,
            // so action results also reach it after returning from other destinations.
            val actionsController by remember { actionsController<EntryRecord>(parentEntry) }

            // Any action result empties the current selection, so a finished bulk action leaves
            // nothing selected.
            actionsController.clearSelectionOnActionResult(selectionState)

            val currentRule by dataSetViewModel.currentRule.collectAsState()
            // Keep the filters in sync with the rule currently applied to the data set.
            LaunchedEffect(currentRule) {
                // Keyed on the rule, so the effect restarts (cancelling the previous run) each
                // time a different rule is applied.
                filtersViewModel.update(currentRule)
            }

            val filtersState = filtersViewModel.state
            val passAccountData = accountDataViewModel.passAccountData

            BrowseScreen(
                viewModel = dataSetViewModel,
                sortOptionSettingsViewModel = sortOptionSettingsViewModel,
                subscriptionState = currentSubscriptionState,
                dataSetSelectionState = selectionState,
                filtersState = filtersState,
                accountData = passAccountData,
                onEntryClick = onEntryClick,
                onEntryOptionsClick = onEntryOptionsClick,
                onCreateEntryClick = onCreateEntryClick,
                onSearchClick = onSearchClick,
                onEntryAction = { entryAction ->
                    with(EntryScreens) {
                        // Passes the current selection, so an action from selection mode targets
                        // every selected entry.
                        navController.navigateToEntryRecordAction(
                            actionsController,
                            entryAction,
                            selectionViewModel.elements,
                        )
                    }
                },
                onAccountMenuClick = onAccountMenuClick,
                onBottomNavItemSelected = onBottomNavItemSelected,
                onMoreSelectionActionsClick = onMoreSelectionActionsClick,
                onAddFilters = onAddFilters,
                onRemoveFilter = { removedFilter ->
                    filtersViewModel.state.value?.let {
                        // Deselect first, then apply, so the data set is re-filtered without the
                        // removed filter. When filter state is null, removing does nothing.
                        it.setSelected(false, removedFilter)
                        it.applyChanges(dataSetViewModel)
                    }
                },
                onRetry = dataSetSubscriptionChannelsViewModel::retryFailedChannels
            )
        }
    }
}
