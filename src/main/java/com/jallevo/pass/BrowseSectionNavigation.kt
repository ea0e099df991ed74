/*
 * Registers the browse section's nested navigation graph and draws its main entry list.
 * addBrowseSectionNavGraph builds a graph that starts on the list screen and adds the entry
 * sheets, entry details, filter selection, network settings and share flows next to it. The list
 * destination gets its view models from Koin and hands their state, plus navigation callbacks, to
 * BrowseScreen. View models tied to the graph's parent entry are shared with the other
 * destinations in the graph. BrowseScreen builds the scroll-aware top bar and the filter chips,
 * hides the bottom bar while a selection is active, and uses canDisplayCreateEntryButton to decide
 * when the create button and its list padding appear.
 */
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
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import com.jallevo.ExitSelectionModeBackHandler
import com.jallevo.SelectionTopAppBar
import com.jallevo.TopAppBarContainer
import com.jallevo.TopAppBarContainerState
import com.jallevo.compose.DataSetSelectionState
import com.jallevo.compose.DataSetSelectionState.Companion.selectAll
import com.jallevo.compose.SelectionState
import com.jallevo.dataset.DataSetSource
import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.utils.AccountIcon
import com.jallevo.utils.SearchBar
import com.jallevo.utils.State
import com.jallevo.utils.defaultSearchBarPadding
import com.jallevo.utils.searchBarElevation

/**
 * Keeps the section's route names together with its graph builders, which can only be called with
 * a NavGraphBuilder as receiver.
 */
object BrowseSectionNavigation {

    /**
     * Route of the nested graph as a whole, so navigating to this string opens its start
     * destination, the list screen.
     */
    const val Browse = "browse"

    /**
     * Route of the list screen inside the graph; it is private, so outside code can only target
     * the graph route Browse.
     */
    private const val BrowseScreen = "browse_screen"

    /**
     * The three callbacks default to NavController helpers, so a caller only passes the ones it
     * wants to send somewhere else.
     */
    fun NavGraphBuilder.addBrowseSectionNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onSearchClick: () -> Unit = navController::navigateToSearch,
        onBottomNavItemSelected: (BottomNavigationItem) -> Unit = navController::navigateBottomNav,
        onAccountMenuClick: () -> Unit = navController::navigateToAccountSettings,
    ) {
        // The nested graph gets its own back stack entry, and the list destination uses it as the
        // owner for the view models it shares with sibling destinations.
        navigation(startDestination = BrowseScreen, route = Browse) {
            // Most handlers are bound straight to NavController helpers here; only search, account
            // and bottom navigation come from the caller. The filter screen is reached through a
            // literal route string, so that string must match a destination registered in this
            // graph.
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
            // with(EntryScreens) brings its NavGraphBuilder extensions into scope, so these
            // destinations are built inside this nested graph under the same parent entry as the
            // list.
            with(EntryScreens) {
                addEntryCreateOptions(navController)
                addEntrySelectionOptions(navController)
                addEntryOptions(navController)
                // Entry details get accountEntry as well, just like the share flow added below.
                addEntryDetailsNavGraph(navController, accountEntry)
                addFilterSelectionSheet(navController)
            }
            with(CommonScreens) {
                addNetworkSettingsScreen(navController)
            }
            addCreateEntryShareScreenNavigation(navController, accountEntry)
        }
    }

    /**
     * onMoreSelectionActionsClick has no default, so every caller must supply it, while the other
     * handlers fall back to doing nothing.
     */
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
            // View models owned by parentEntry live as long as the nested graph and are shared
            // with its other destinations. The subscription-channel and sort-settings view models
            // are owned by backStackEntry, so they are cleared when this screen leaves the back
            // stack.
            val dataSetViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = parentEntry)
            val dataSetSubscriptionChannelsViewModel =
                koinViewModel<EntrySubscriptionChannelsViewModel>(viewModelStoreOwner = backStackEntry)
            val sortOptionSettingsViewModel =
                koinViewModel<EntryDataSortOptionSettingsViewModel>(viewModelStoreOwner = backStackEntry)
            val selectionViewModel = koinViewModel<EntrySelectionViewModel>(viewModelStoreOwner = parentEntry)
            val filtersViewModel = koinViewModel<EntryRecordFiltersViewModel>(viewModelStoreOwner = parentEntry)
            val accountDataViewModel = koinViewModel<PassAccountDataViewModel>(viewModelStoreOwner = parentEntry)
            // Selection state is built from both the selection view model and the data set, so it
            // can match the selected items against the loaded records.
            val selectionState =
                rememberDataSetSelectionState<EntryRecord, EntrySelection>(
                    selectionViewModel,
                    dataSetViewModel
                )

            // Until the merged channel flow emits its first value, the screen sees Initializing.
            val currentSubscriptionState by dataSetSubscriptionChannelsViewModel.mergedChannelState
                .collectAsState(SubscriptionChannelState.Initializing)
            // remember with no keys creates the controller once for this composition, tied to
            // parentEntry, and that same instance is passed to entry action navigation below.
            val actionsController by remember { actionsController<EntryRecord>(parentEntry) }

            actionsController.clearSelectionOnActionResult(selectionState)

            val currentRule by dataSetViewModel.currentRule.collectAsState()
            // Keep the filters in sync with the rule currently applied to the data set.
            LaunchedEffect(currentRule) {
                // Because the effect is keyed on the rule value, it runs on first composition and
                // is cancelled and started again each time the rule changes.
                filtersViewModel.update(currentRule)
            }

            // These are passed on as State holders, not collected here, so BrowseScreen reads
            // their values itself.
            val filtersState = filtersViewModel.state
            val passAccountData = accountDataViewModel.passAccountData

            BrowseScreen(
                source = dataSetViewModel,
                settings = sortOptionSettingsViewModel,
                state = currentSubscriptionState,
                selectionState = selectionState,
                filtersState = filtersState,
                accountState = passAccountData,
                onEntryClick = onEntryClick,
                onEntryLongClick = onEntryOptionsClick,
                onCreateEntryClick = onCreateEntryClick,
                onSearchClick = onSearchClick,
                onEntryAction = { entryAction ->
                    with(EntryScreens) {
                        // The lambda reads selectionViewModel.elements when it is invoked, so an
                        // action always gets the selection as it is at click time.
                        navController.navigateToEntryRecordAction(
                            actionsController,
                            entryAction,
                            selectionViewModel.elements,
                        )
                    }
                },
                onAccountClick = onAccountMenuClick,
                onBottomNavigationItemClick = onBottomNavItemSelected,
                onMoreSelectionActionsClick = onMoreSelectionActionsClick,
                onFilterChipClick = onAddFilters,
                onFilterChipRemove = { removedFilter ->
                    filtersViewModel.state.value?.let {
                        // If no filter state has loaded yet (value is null), the removal is
                        // ignored; otherwise the filter is deselected before the changes are
                        // applied to the data set.
                        it.setSelected(false, removedFilter)
                        it.applyChanges(dataSetViewModel)
                    }
                },
                onSyncClick = dataSetSubscriptionChannelsViewModel::retryFailedChannels
            )
        }
    }
}

/**
 * Takes only plain state and callbacks, with no NavController or view model lookups, so it can be
 * composed outside navigation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BrowseScreen(
    source: DataSetSource<EntryRecordDataSet, EntryDataSetRule>,
    settings: EntryDataSortOptionSettings,
    state: SubscriptionChannelState,
    selectionState: DataSetSelectionState<EntryRecord, EntrySelection>,
    filtersState: State<EntryRecordFiltersState>,
    accountState: State<PCloudPassAccountData?>,
    onEntryClick: (EntryRecord) -> Unit,
    onEntryLongClick: (EntryRecord) -> Unit,
    onSearchClick: () -> Unit,
    onAccountClick: () -> Unit,
    onEntryAction: (EntryAction) -> Unit,
    onMoreSelectionActionsClick: () -> Unit,
    onBottomNavigationItemClick: (BottomNavigationItem) -> Unit,
    onCreateEntryClick: () -> Unit,
    onFilterChipRemove: (EntryRecordFilter) -> Unit,
    onFilterChipClick: () -> Unit,
    onSyncClick: () -> Unit,
) {
    // With enterAlways, the top bar collapses while the list scrolls down and comes back as soon
    // as it scrolls up; the nestedScroll modifier below feeds it the list's scroll events.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())

    PauseUpdatesWhileSelectionIsActive(source, selectionState)

    ExitSelectionModeBackHandler(selectionState)

    EntryBrowseScreen(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        dataSetSource = source,
        sortOptionSettings = settings,
        syncState = state,
        topBar = {
            TopAppBarContainer(
                containerColor = MaterialTheme.colorScheme.background,
                scrollBehavior = scrollBehavior,
            ) { containerState ->
                Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
                    // Comes first in the column and takes the status bar padding, so it draws
                    // below the status bar. Its background uses the container's current color, so
                    // it follows the app bar's color as that changes with scrolling.
                    TopAppBarContentSyncIndicators(
                        Modifier.background(containerState.containerColor, RectangleShape),
                        state,
                        WindowInsets.statusBars.asPaddingValues(),
                        onSyncClick,
                    )

                    BrowseSectionAppBar(
                        state = selectionState,
                        topAppBarContainerState = containerState,
                        accountProvider = accountState,
                        onSearchClick = onSearchClick,
                        onAccountClick = onAccountClick,
                        onEntryAction = onEntryAction,
                        onMoreSelectionActionsClick = onMoreSelectionActionsClick,
                    )

                    // Collected inside the top bar lambda, so a data set change recomposes this
                    // part without going through the whole screen.
                    val entriesState by source.dataSetState.collectAsState()
                    EntryFilterChipStrip(
                        modifier = Modifier.fillMaxWidth(),
                        entryRecordFilterState = filtersState,
                        selectionState = selectionState,
                        dataSetState = entriesState,
                        onAddFiltersClick = onFilterChipClick,
                        onRemoveFilter = onFilterChipRemove,
                    )
                }
            }
        },
        bottomBar = {
            AnimatedVisibility(
                visible = !selectionState.selectionActive,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                // It sits inside AnimatedVisibility keyed on selection mode, so the bar shrinks
                // away while items are selected.
                BottomNavigationBar(activeItem = BottomNavigationItem.Browse, onNavigationItemClick = onBottomNavigationItemClick)
            }
        },
        entryRecordRow = {
            SelectableEntryRow(
                entryRecord = it,
                selectionState = selectionState,
                onClick = onEntryClick,
                onMenuClick = onEntryLongClick,
            )
        },
        listFooter = { entriesState ->
            // Leaves room at the end of the list so the floating button does not cover the last entry.
            item {
                // Adds 72 dp only when the floating button is shown, so the list gets no extra gap
                // while the button is hidden.
                if (canDisplayCreateEntryButton(entriesState, state, selectionState)) {
                    Spacer(modifier = Modifier.height(72.dp).wrapContentWidth())
                }
            }
        },
        emptyContent = { entriesState ->
            val canDisplayCreateEntryButton = canDisplayCreateEntryButton(entriesState, state, selectionState)
            AnimatedVisibility(
                visible = canDisplayCreateEntryButton,
                enter = slideInVertically { it },
                exit = slideOutVertically { -it },
            ) {
                // The button slides up from its own height when it appears and slides out upward
                // when it is hidden.
                CreateEntryFloatingActionButton(onClick = onCreateEntryClick)
            }
        },
    )
}

// The create button is offered only outside selection mode, once entries are loaded
// and there are entries or the initial sync is over.
@Composable
private fun canDisplayCreateEntryButton(
    entriesState: State<EntryRecordDataSet>,
    subscriptionState: SubscriptionChannelState,
    selectionState: SelectionState<*, *>,
): Boolean {
    // Examples: loaded with no entries during the initial sync gives false; loaded with no entries
    // after the initial sync gives true; any state other than Loaded gives false, whatever the
    // entries.
    return !selectionState.selectionActive && entriesState is State.Loaded &&
        (!entriesState.value.isEmpty() || !subscriptionState.isInitialSync)
}

/**
 * Stacks the search bar and the selection bar in one Box and switches between them on
 * selectionActive, so one animates in as the other animates out.
 */
@Composable
private fun BrowseSectionAppBar(
    state: DataSetSelectionState<EntryRecord, EntrySelection>,
    topAppBarContainerState: TopAppBarContainerState,
    accountProvider: State<PCloudPassAccountData?> = State.None(),
    onSearchClick: () -> Unit,
    onAccountClick: () -> Unit,
    onEntryAction: (EntryAction) -> Unit,
    onMoreSelectionActionsClick: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        AnimatedVisibility(
            visible = !state.selectionActive,
            enter = slideInVertically { it },
            exit = slideOutVertically { -it },
        ) {
            SearchBar(
                modifier = Modifier.defaultSearchBarPadding(),
                elevation = searchBarElevation(topAppBarContainerState.scrollFraction),
                onClick = onSearchClick,
            ) {
                // The default icon is shown unless isVerified is exactly false. Missing account
                // data (null value) or a null isVerified both count as true here, so only an
                // account known to be unverified changes the icon.
                AccountIcon(
                    showDefaultContent = accountProvider.value?.isVerified != false,
                    onClick = onAccountClick,
                )
            }
        }

        AnimatedVisibility(
            visible = state.selectionActive,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            // The menu's actions are derived from the current selection, so the available actions
            // change as items are selected or deselected.
            val actionState = rememberEntrySelectionActionsState(state.selection)

            // A transparent color lets the TopAppBarContainer color show through. Select-all is
            // disabled once every item is already selected.
            SelectionTopAppBar(
                modifier = Modifier.fillMaxWidth().matchParentSize(),
                color = Color.Transparent,
                menuState = actionState,
                selectAllEnabled = !state.allSelected,
                titleSelector = { it.title() },
                iconSelector = { rememberVectorPainter(it.imageVector()) },
                onSelectAllClick = { state.selectAll() },
                onSelectionBarActionClick = onEntryAction,
                onMoreActionsClick = onMoreSelectionActionsClick,
            )
        }
    }
}
