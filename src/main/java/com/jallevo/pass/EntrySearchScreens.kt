/*
 * Builds the entry search part of the navigation graph from three route kinds. An initializer
 * turns an optional tag argument into a filter, a suggestions route takes a typed phrase, and a
 * results route lists matching entries with selection and filter chips. All routes get
 * EntryRecordDataSetViewModel from the entry returned by rememberParentEntry, and they coordinate
 * only by rewriting its rule and navigating. Typing drives a separate suggestions view model and
 * the search history. Submitting replaces the keyword filter on the shared rule and moves to
 * results, whose read-only bar reopens the suggestions UI when focused.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.entries.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.ContentPasteSearch
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.input.ImeAction
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import com.jallevo.ExitSelectionModeBackHandler
import com.jallevo.SelectionTopAppBar
import com.jallevo.TopAppBarContainer
import com.jallevo.compose.DataSetSelectionState
import com.jallevo.compose.DataSetSelectionState.Companion.selectAll
import com.jallevo.compose.actionsController
import com.jallevo.compose.clearSelectionOnActionResult
import com.jallevo.compose.rememberDataSetSelectionState
import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.DataSetSource.Companion.rule
import com.jallevo.navigation.Argument
import com.jallevo.navigation.DefaultOptionalArgument
import com.jallevo.navigation.Destination
import com.jallevo.navigation.navArg
import com.jallevo.navigation.navigation
import com.jallevo.navigation.requireNullabilityMatch
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.CircularImage
import com.jallevo.utils.State
import com.jallevo.utils.horizontal
import com.jallevo.utils.navigateAndPopCurrentRoute
import com.jallevo.utils.rememberParentEntry
import com.jallevo.utils.statusBarHeight
import kotlinx.coroutines.flow.update
import org.koin.androidx.compose.koinViewModel

@Composable
private fun renderBackButton() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
    )
}

@Composable
private fun renderBackIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
    )
}

@Composable
private fun renderSpacer(item: androidx.compose.foundation.lazy.LazyItemScope) {
    Spacer(modifier = Modifier.padding(bottom = 48.dp))
}

@Composable
private fun renderLoadingIndicator(item: androidx.compose.foundation.lazy.LazyItemScope) {
    CircularProgressIndicator()
}

@Composable
private fun renderSearchTitle() {
    Text(stringResource(R.string.label_search_pcloud_pass))
}

@Composable
private fun renderClearIcon() {
    Icon(
        imageVector = Icons.Outlined.Clear,
        contentDescription = "Clear",
    )
}

@Composable
private fun renderSearchLabel() {
    Text(stringResource(R.string.action_search))
}

@Composable
private fun renderEntryPlaceholder(record: EntryRecord) {
}

@Composable
private fun renderSearchIcon() {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = stringResource(R.string.action_search),
    )
}

/**
 * Holds the search route names, the tag argument and the graph builders. The four private
 * constants are routes that exist only inside the graph built by addSearchSectionNavGraph.
 */
object EntrySearchScreens {
    private const val EditSearchKeywordsScreen = "edit_search_keyword_screen"
    private const val SearchInitializer = "entry_search_init"
    private const val SearchResults = "entry_search_results"
    private const val SearchSuggestionsScreen = "entry_search_suggestions_screen"

    /**
     * Optional tag argument of type nullable String with a default of null, so the search
     * destination can be opened with or without it. The nullability check runs once, when the
     * object is initialized, before the argument is built.
     */
    val TagFilters: Argument.Optional<String?> = run {
        requireNullabilityMatch(String::class.java, true, NavType.StringType)
        DefaultOptionalArgument("tag", NavType.StringType, null)
    }

    /**
     * Public destination for the whole search graph. Its tag argument is read only by the
     * initializer route.
     */
    val EntrySearch: Destination = Destination("entry_search", TagFilters)

    /**
     * Registers the search graph under EntrySearch, starting at the initializer, together with the
     * entry, filter and share screens that search can open. onBackClick defaults to popping the
     * back stack and is given to both the suggestions and the results routes.
     */
    fun NavGraphBuilder.addSearchSectionNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onBackClick: () -> Unit = { navController.popBackStack() },
    ) {
        navigation(SearchInitializer, EntrySearch) {

            // Entry point with no UI of its own: it only seeds the shared rule and then hands off
            // to the results route.
            composable(SearchInitializer) { backStackEntry ->
                val tagFilter by backStackEntry.navArg(TagFilters)
                // decodeTags turns the raw argument into the tag set. A missing argument leaves
                // filterTags null, and the rule is then left untouched.
                val filterTags = tagFilter?.let { decodeTags(it) }
                val parentEntry = navController.rememberParentEntry(backStackEntry)
                // Owned by the parent entry rather than by backStackEntry, so the rule written
                // here is the one the results route reads.
                val entryRecordsViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = parentEntry)

                // Keyed on the decoded tags, so a different tag set runs it again. With tags
                // present, the rule is rewritten through newRuleOrCreate with a WithTags filter
                // added. Without tags, only the navigation below happens.
                LaunchedEffect(filterTags) {
                    if (filterTags != null) {
                        entryRecordsViewModel.rule = entryRecordsViewModel.rule.newRuleOrCreate {
                            filters.add(WithTags(filterTags))
                        }
                    }
                    // Runs whether or not tags were given, so the initializer always moves
                    // straight on to SearchResults through navigateAndPopCurrentRoute.
                    navController.navigateAndPopCurrentRoute(SearchResults)
                }
            }

            // Fresh search from the suggestions screen: submitting moves forward to the results
            // route.
            addEntrySearchSuggestions(
                route = SearchSuggestionsScreen,
                navController = navController,
                onBackClick = onBackClick,
                onEntryClick = navController::navigateToEntryDetails,
                onSearchSubmit = { navController.navigateAndPopCurrentRoute(SearchResults) },
            )
            // Same suggestions UI, opened from the results bar to edit the phrase. Submitting pops
            // back to the results route beneath it on the stack, which then reads the rewritten
            // rule.
            addEntrySearchSuggestions(
                route = EditSearchKeywordsScreen,
                navController = navController,
                onBackClick = onBackClick,
                onEntryClick = navController::navigateToEntryDetails,
                onSearchSubmit = { navController.popBackStack() },
            )
            // Tapping the phrase pushes the edit screen on top of results. Clearing the search
            // moves to a new suggestions screen through navigateAndPopCurrentRoute.
            addEntrySearchResults(
                route = SearchResults,
                navController = navController,
                onEntryClick = navController::navigateToEntryDetails,
                onSearchKeywordClick = { navController.navigate(EditSearchKeywordsScreen) },
                onClearSearchClick = { navController.navigateAndPopCurrentRoute(SearchSuggestionsScreen) },
                onBackClick = onBackClick,
                onMoreEntryOptionsClick = navController::navigateToEntryOptions,
                onMoreSelectionActionsClick = navController::showEntrySelectionActionSheet,
                onAddFilters = { navController.navigate("filter_selection_screen") },
            )

            // The entry options, selection actions, filter sheet and entry details that the search
            // routes open are added to this same graph.
            with(EntryScreens) {
                addEntryOptions(navController)
                addEntrySelectionOptions(navController)
                addFilterSelectionSheet(navController)

                addEntryDetailsNavGraph(navController, accountEntry)
            }

            addCreateEntryShareScreenNavigation(navController, accountEntry)
        }
    }

    /**
     * Adds one suggestions route. The entry data set and the subscription channels come from the
     * parent entry. The suggestions and search history view models are owned by this route's own
     * entry, so each newly navigated entry gets its own instances. Focusing the field pauses
     * updates of the shared data set, and submitting resumes them.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    fun NavGraphBuilder.addEntrySearchSuggestions(
        route: String,
        navController: NavController,
        contentPadding: PaddingValues = PaddingValues(0.dp),
        onBackClick: () -> Unit,
        onEntryClick: (EntryRecord) -> Unit,
        onSearchSubmit: () -> Unit,
    ) {
        composable(route) { backStackEntry ->
            val parentEntry = navController.rememberParentEntry(backStackEntry)
            // Requested like the initializer's, so keyword filters written here reach the results
            // route.
            val entryRecordsViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = parentEntry)
            // Requested with the same arguments as parentEntry, so the channels view model is
            // asked for from the same owner.
            val channelsParentEntry = navController.rememberParentEntry(backStackEntry)
            val subscriptionChannelsViewModel =
                koinViewModel<EntrySubscriptionChannelsViewModel>(viewModelStoreOwner = channelsParentEntry)
            val searchSuggestionsViewModel =
                koinViewModel<SearchSuggestionsSetViewModel>(viewModelStoreOwner = backStackEntry)
            val searchHistoryViewModel = koinViewModel<SearchHistoryViewModel>(viewModelStoreOwner = backStackEntry)
            val suggestionsDataSetState by searchSuggestionsViewModel.dataSetState.collectAsState()
            // Collected here only to seed the field. rememberSaveable without keys computes its
            // initial value once, so later rule changes never overwrite what the user typed.
            val rule by entryRecordsViewModel.currentRule.collectAsState()

            // The search field is prefilled only when the rule holds exactly one keyword filter.
            var searchValue by rememberSaveable {
                // For example, a single keyword filter holding "bank" and "login" starts the field
                // as "bank login". No keyword filter, or two of them, starts it empty.
                val initialValue = (rule?.filters?.singleOrNull { filter ->
                    filter is WithKeywords
                } as WithKeywords?)?.keywords?.joinToString(" ") ?: ""
                mutableStateOf(initialValue)
            }
            // Shared by the keyboard search action and by taps on suggestion rows. Updates paused
            // on focus are resumed first. The phrase is then shown in the field and saved to
            // history. Every old WithKeywords filter is removed before the new one is added, so
            // this path never leaves two keyword filters. Only after that does onSearchSubmit
            // navigate.
            val submitSearch = { phrase: String ->
                if (entryRecordsViewModel.updatesPaused.value) {
                    entryRecordsViewModel.resumeUpdates()
                }
                searchValue = phrase
                searchHistoryViewModel.saveSearchPhrase(phrase)
                entryRecordsViewModel.rule = entryRecordsViewModel.rule.newRuleOrCreate {
                    filters.removeIf { it is WithKeywords }
                    filters.add(WithKeywords(phrase))
                }
                onSearchSubmit()
            }

            // Merged sync state of the subscription channels, shown by the indicators above the
            // search bar.
            val channelsState by subscriptionChannelsViewModel.mergedChannelState.collectAsState()

            Scaffold(
                topBar = {
                    TopAppBarContainer {
                        // animateContentSize smooths changes in the column's height, such as the
                        // sync indicators changing size above the search bar.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .animateContentSize(),
                        ) {
                            val statusBarHeight = WindowInsets.statusBarHeight()
                            // Places the indicators below the status bar: the caller's top padding
                            // plus the status bar height, e.g. 0dp + 24dp = 24dp. It is rebuilt
                            // only when one of those two inputs changes.
                            val syncIndicatorsPadding = remember(contentPadding, statusBarHeight) {
                                PaddingValues(top = contentPadding.calculateTopPadding() + statusBarHeight)
                            }
                            TopAppBarContentSyncIndicators(
                                Modifier,
                                channelsState,
                                syncIndicatorsPadding,
                                subscriptionChannelsViewModel::retryFailedChannels,
                            )
                            // On focus, the shared data set's updates are paused and history is
                            // queried for the current text. Each keystroke queries history again
                            // and, from three characters on, also queries the entry suggestions.
                            SearchSuggestionsTopAppBar(
                                onBackClick = onBackClick,
                                onFocusChanged = { focused ->
                                    if (focused) {
                                        // Guarded so that pauseUpdates runs only when updates are
                                        // not already paused, mirroring the resume check in
                                        // submitSearch.
                                        if (!entryRecordsViewModel.updatesPaused.value) {
                                            entryRecordsViewModel.pauseUpdates()
                                        }
                                        // The history limit depends on length. An empty or
                                        // two-character phrase asks for up to 20 similar searches;
                                        // "abc" or longer asks for up to 5.
                                        searchHistoryViewModel.getSimilarSearches(
                                            searchValue,
                                            if (searchValue.length > 2) 5L else 20L
                                        )
                                    }
                                },
                                searchValue = searchValue,
                                onSearchValueChanged = { phrase ->
                                    searchValue = phrase
                                    searchHistoryViewModel.getSimilarSearches(phrase, if (phrase.length > 2) 5L else 20L)
                                    searchSuggestionsViewModel.rule = if (phrase.length > 2) {
                                        // From three characters, the suggestions rule gets exactly
                                        // one WithKeywords filter for the phrase and a limit of 5
                                        // entries. For one or two characters, e.g. "ab", the rule
                                        // is set to null instead.
                                        searchSuggestionsViewModel.rule.newRuleOrCreate {
                                            filters.removeIf { it is WithKeywords }
                                            filters.add(WithKeywords(phrase))
                                            limit = 5L
                                        }
                                    } else {
                                        null
                                    }
                                },
                                onSearchSubmit = submitSearch,
                            )
                        }
                    }
                },
            ) { paddings ->
                SearchSuggestionsContent(
                    state = suggestionsDataSetState,
                    entryRow = { entry ->
                        EntryRecordRow(
                            entryRecord = entry,
                            showActionButton = true,
                            onClick = onEntryClick,
                            onActionClick = { entryForMenu ->
                                navController.navigateToEntryOptions(entryForMenu)
                            },
                        )
                    },
                    contentPadding = paddings,
                    results = searchHistoryViewModel.getResults().value,
                    initialSearchValue = searchValue,
                    onSearchItemClick = submitSearch,
                )
            }
        }
    }

    /**
     * Adds the results route. The data set, channels, selection and filter view models are owned
     * by the parent entry and so are shared with the other search routes; sort settings belong to
     * this route alone. The search graph above uses the defaults for presetFilters,
     * entrySelectionAllowed and showEntryOptionsIcon.
     */
    fun NavGraphBuilder.addEntrySearchResults(
        route: String,
        navController: NavController,
        entrySelectionAllowed: Boolean = true,
        showEntryOptionsIcon: Boolean = true,
        presetFilters: Set<EntryRecordFilter>? = null,
        contentPadding: PaddingValues = PaddingValues(0.dp),
        onEntryClick: (EntryRecord) -> Unit,
        onSearchKeywordClick: () -> Unit,
        onClearSearchClick: () -> Unit,
        onBackClick: () -> Unit,
        onMoreEntryOptionsClick: (EntryRecord) -> Unit = {},
        onMoreSelectionActionsClick: () -> Unit = {},
        onAddFilters: () -> Unit = {},
    ) {
        composable(route) { backStackEntry ->
            val parentEntry = navController.rememberParentEntry(backStackEntry)
            val entryRecordsViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = parentEntry)
            val subscriptionChannelsViewModel =
                koinViewModel<EntrySubscriptionChannelsViewModel>(viewModelStoreOwner = parentEntry)
            val sortOptionSettingsViewModel =
                koinViewModel<EntryDataSortOptionSettingsViewModel>(viewModelStoreOwner = backStackEntry)
            val entrySelectionViewModel = koinViewModel<EntrySelectionViewModel>(viewModelStoreOwner = parentEntry)
            val selectionState = rememberDataSetSelectionState<EntryRecord, EntrySelection>(entrySelectionViewModel, entryRecordsViewModel)
            // Until the channel flow emits, the state reads as Initializing.
            val channelsState by subscriptionChannelsViewModel.mergedChannelState
                .collectAsState(SubscriptionChannelState.Initializing)
            val rule by entryRecordsViewModel.currentRule.collectAsState()
            val filtersViewModel = koinViewModel<EntryRecordFiltersViewModel>(viewModelStoreOwner = parentEntry)

            // Runs on every rule change. Once both the rule and the filter state exist, each
            // preset filter is marked selected in the filter state. applyChanges is not called
            // here, so the data set's rule is not rewritten by this step.
            LaunchedEffect(rule) {
                val filtersState = filtersViewModel.state.value
                if (rule != null && filtersState != null) {
                    presetFilters?.forEach { filtersState.setSelected(true, it) }
                }
            }

            // Remembered without keys, so the route keeps one controller while it stays composed.
            // clearSelectionOnActionResult links that controller to this selection state.
            val actionsController by remember { actionsController<EntryRecord>(parentEntry) }
            actionsController.clearSelectionOnActionResult(selectionState)

            SearchResultsScreen(
                dataSetSource = entryRecordsViewModel,
                sortOptionSettings = sortOptionSettingsViewModel,
                channelsState = channelsState,
                selectionState = selectionState,
                rule = rule,
                filtersState = filtersViewModel.state,
                contentPadding = contentPadding,
                entrySelectionAllowed = entrySelectionAllowed,
                showEntryOptionsIcon = showEntryOptionsIcon,
                onSearchKeywordClick = onSearchKeywordClick,
                onBackClick = onBackClick,
                onEntryActionClick = { action ->
                    with(EntryScreens) {
                        // Actions from the selection bar go through the shared controller together
                        // with the elements currently held by the selection view model.
                        navController.navigateToEntryRecordAction(
                            actionsController,
                            action,
                            entrySelectionViewModel.elements,
                        )
                    }
                },
                onMoreSelectionActionsClick = onMoreSelectionActionsClick,
                onMoreEntryOptionsClick = onMoreEntryOptionsClick,
                onEntryClick = onEntryClick,
                onClearSearchClick = {
                    entryRecordsViewModel.currentRule.update { currentRule ->
                        currentRule?.let {
                            // Every WithKeywords filter is stripped from the current rule while
                            // other filters, such as tags, are kept; a null rule stays null. Only
                            // then does onClearSearchClick navigate away.
                            it.newBuilder().apply {
                                filters.removeAll { filter -> filter is WithKeywords }
                            }.build()
                        }
                    }
                    onClearSearchClick()
                },
                onAddFilters = onAddFilters,
                onRemoveFilterClick = { removedFilter ->
                    val value = filtersViewModel.state.value
                    if (value != null) {
                        // Removing a chip deselects that filter and at once applies the filter
                        // state to the data set. Nothing happens while the filter state is still
                        // null.
                        value.setSelected(false, removedFilter)
                        value.applyChanges(entryRecordsViewModel)
                    }
                },
                onRetryClick = subscriptionChannelsViewModel::retryFailedChannels,
            )
        }
    }

    /**
     * Builds the results on EntryBrowseScreen with a top bar and selectable rows. The top bar
     * switches between the search bar and the selection bar and sits above the filter chip strip.
     * PauseUpdatesWhileSelectionIsActive and ExitSelectionModeBackHandler receive the same
     * selection state that the rows and bars use.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SearchResultsScreen(
        dataSetSource: DataSetSource<EntryRecordDataSet, EntryDataSetRule>,
        sortOptionSettings: EntryDataSortOptionSettings,
        channelsState: SubscriptionChannelState,
        selectionState: DataSetSelectionState<EntryRecord, EntrySelection>,
        rule: EntryDataSetRule?,
        filtersState: State<EntryRecordFiltersState>,
        contentPadding: PaddingValues = PaddingValues(0.dp),
        entrySelectionAllowed: Boolean = true,
        showEntryOptionsIcon: Boolean = true,
        onSearchKeywordClick: () -> Unit,
        onBackClick: () -> Unit,
        onEntryActionClick: (EntryAction) -> Unit,
        onMoreSelectionActionsClick: () -> Unit,
        onMoreEntryOptionsClick: (EntryRecord) -> Unit,
        onEntryClick: (EntryRecord) -> Unit,
        onClearSearchClick: () -> Unit,
        onAddFilters: () -> Unit = {},
        onRemoveFilterClick: (EntryRecordFilter) -> Unit = {},
        onRetryClick: () -> Unit,
    ) {
        PauseUpdatesWhileSelectionIsActive(dataSetSource, selectionState)
        ExitSelectionModeBackHandler(selectionState)

        EntryBrowseScreen(
            dataSetSource = dataSetSource,
            sortOptionSettings = sortOptionSettings,
            syncState = channelsState,
            topBar = {
                TopAppBarContainer {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .animateContentSize(),
                    ) {
                        val statusBarHeight = WindowInsets.statusBarHeight()
                        val syncIndicatorsPadding = remember(contentPadding, statusBarHeight) {
                            PaddingValues(top = contentPadding.calculateTopPadding() + statusBarHeight)
                        }
                        TopAppBarContentSyncIndicators(Modifier, channelsState, syncIndicatorsPadding, onRetryClick)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                        ) {
                            // Both bars share one Box and are driven by selectionActive. The
                            // search bar slides in from one bar height below and leaves upward,
                            // while the selection bar fades. Once the animations end, exactly one
                            // of them is visible.
                            androidx.compose.animation.AnimatedVisibility(
                                visible = !selectionState.selectionActive,
                                enter = slideInVertically { it },
                                exit = slideOutVertically { -it },
                            ) {
                                SearchResultsAppBar(
                                    rule = rule,
                                    onSearchKeywordClick = onSearchKeywordClick,
                                    onBackClick = onBackClick,
                                    onClearSearchClick = onClearSearchClick,
                                )
                            }
                            androidx.compose.animation.AnimatedVisibility(
                                visible = selectionState.selectionActive,
                                enter = fadeIn(),
                                exit = fadeOut(),
                            ) {
                                // matchParentSize gives the selection bar the Box's size without
                                // letting the selection bar set that size.
                                SelectionTopAppBar(
                                    Modifier
                                        .fillMaxWidth()
                                        .matchParentSize(),
                                    Color.Transparent,
                                    rememberEntrySelectionActionsState(selectionState.selection),
                                    !selectionState.allSelected,
                                    { action -> action.title() },
                                    { action -> rememberVectorPainter(action.imageVector()) },
                                    { selectionState.selectAll() },
                                    onEntryActionClick,
                                    onMoreSelectionActionsClick,
                                )
                            }
                        }
                        val dataSetState by dataSetSource.dataSetState.collectAsState()
                        EntryFilterChipStrip(
                            Modifier.fillMaxWidth(),
                            filtersState,
                            selectionState,
                            dataSetState,
                            onAddFilters,
                            onRemoveFilterClick,
                        )
                    }
                }
            },
            entryRecordRow = { entryRecord ->
                SelectableEntryRow(
                    entryRecord,
                    entrySelectionAllowed,
                    selectionState,
                    showEntryOptionsIcon,
                    onEntryClick,
                    onMoreEntryOptionsClick,
                )
            },
        )
    }

    /**
     * Top bar showing the current phrase in a field that cannot be edited: onValueChange ignores
     * input. Gaining focus calls onSearchKeywordClick, which in the search graph opens the edit
     * screen. The trailing button clears the phrase when one is shown; otherwise it also calls
     * onSearchKeywordClick.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SearchResultsAppBar(
        modifier: Modifier = Modifier,
        rule: EntryDataSetRule?,
        onSearchKeywordClick: () -> Unit,
        onBackClick: () -> Unit,
        onClearSearchClick: () -> Unit = {},
        containerColor: Color = Color.Unspecified,
    ) {
        // The phrase comes from the first WithKeywords filter, with its words joined by spaces;
        // keywords "mail" and "work" give "mail work". With no rule or no keyword filter the
        // string is empty and the hint shows. Keying on rule rebuilds the derived state whenever a
        // new rule arrives.
        val searchValue by remember(rule) {
            derivedStateOf {
                (rule?.filters
                    ?.firstOrNull { filter ->
                        filter is WithKeywords
                    } as WithKeywords?)?.keywords?.joinToString(" ") ?: ""
            }
        }
        TopAppBar(
            title = {
                val scrollState = rememberScrollState()
                TextField(
                    value = searchValue,
                    onValueChange = {},
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(scrollState)
                        .onFocusChanged {
                            // Focus gained by touch or keyboard both fire onSearchKeywordClick.
                            if (it.isFocused) {
                                onSearchKeywordClick()
                            }
                        },
                    placeholder = {
                        Text(stringResource(R.string.search_entries_hint))
                    },
                    singleLine = true,
                    maxLines = 1,
                    shape = MaterialTheme.shapes.small.copy(all = ZeroCornerSize),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    ),
                )
            },
            modifier = modifier,
            navigationIcon = {
                IconButton(
                    onClick = onBackClick,
                ) {
                    Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null)
                }
            },
            actions = {
                if (searchValue.isNotEmpty()) {
                    IconButton(
                        onClick = onClearSearchClick,
                    ) {
                        Icon(Icons.Outlined.Close, contentDescription = null)
                    }
                } else {
                    IconButton(
                        onClick = onSearchKeywordClick,
                    ) {
                        Icon(Icons.Outlined.Search, contentDescription = null)
                    }
                }
            },
            windowInsets = WindowInsets.horizontal(),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor),
        )
    }

    /**
     * Lays out the suggestions list in this order: a row to search the current phrase again, the
     * history rows, then matching entries or a spinner, and finally a 16dp bottom spacer. While
     * history results are null, the list stays completely empty, entries and spacer included.
     */
    @Composable
    private fun SearchSuggestionsContent(
        modifier: Modifier = Modifier,
        state: State<EntryRecordDataSet>,
        entryRow: @Composable (EntryRecord) -> Unit = {},
        contentPadding: PaddingValues = PaddingValues(0.dp),
        results: List<String>? = null,
        initialSearchValue: String = "",
        onSearchItemClick: (String) -> Unit = {},
    ) {
        LazyColumn(
            modifier = modifier.fillMaxHeight(),
            contentPadding = contentPadding,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            if (results == null) {
                return@LazyColumn
            }

            // Shown only for a non-blank phrase. Tapping it submits the phrase unchanged.
            if (initialSearchValue.isNotBlank()) {
                item {
                    SearchSuggestionRow(
                        Icons.Outlined.ContentPasteSearch,
                        stringResource(R.string.entry_search_current_phrase_item_format, initialSearchValue),
                        {
                            onSearchItemClick(initialSearchValue)
                        },
                    )
                }
            }
            // One row per history phrase, each with the schedule icon. Blank phrases render
            // nothing inside SearchSuggestionRow.
            items(results.size) { index ->
                SearchSuggestionRow(
                    Icons.Outlined.Schedule,
                    results[index],
                    onSearchItemClick,
                )
            }

            // Only Loaded adds entry rows and only Loading adds a spinner. Error and None add
            // nothing in this spot.
            if (state is State.Loaded) {
                items(state.value.entries()) {
                    entryRow(it)
                }
            } else if (state is State.Loading) {
                item {
                    CircularProgressIndicator()
                }
            }

            item {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp),
                )
            }
        }
    }

    /**
     * Clickable row with a round icon and the text; a click hands back the row's own value. A
     * blank value produces no row at all.
     */
    @Composable
    private fun SearchSuggestionRow(
        imageVector: ImageVector,
        value: String,
        onSuggestionClick: (String) -> Unit,
    ) {
        if (value.isNotBlank()) {
            Row(
                modifier = Modifier
                    .clickable { onSuggestionClick(value) }
                    .padding(vertical = 8.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularImage(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .size(40.dp),
                    image = imageVector,
                    contentColor = MaterialTheme.colorScheme.primary,
                    backgroundColor = MaterialTheme.colorScheme.surfaceVariant,
                )
                Text(
                    text = value,
                    modifier = Modifier.align(Alignment.CenterVertically),
                )
            }
        }
    }

    /**
     * Editable search bar. Each change goes to onSearchValueChanged and each focus change to
     * onFocusChanged. The keyboard's search key submits only a non-blank value, so "   " does
     * nothing.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SearchSuggestionsTopAppBar(
        modifier: Modifier = Modifier,
        onBackClick: () -> Unit,
        onFocusChanged: (Boolean) -> Unit,
        searchValue: String,
        onSearchValueChanged: (String) -> Unit,
        onSearchSubmit: (String) -> Unit,
    ) {
        TopAppBar(
            title = {
                val focusRequester = remember { FocusRequester() }
                TextField(
                    value = searchValue,
                    onValueChange = { newValue -> onSearchValueChanged(newValue) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusable()
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            onFocusChanged(focusState.isFocused)
                        },
                    placeholder = {
                        Text(stringResource(R.string.search_entries_hint))
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            if (searchValue.isNotBlank()) {
                                onSearchSubmit(searchValue)
                            }
                        },
                    ),
                    singleLine = true,
                    maxLines = 1,
                    shape = MaterialTheme.shapes.small.copy(all = ZeroCornerSize),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    ),
                )
                LaunchedEffect(Unit) {
                    // Runs once when the bar enters composition, after the focusRequester modifier
                    // is attached, so the field takes focus on arrival. That fires
                    // onFocusChanged(true), which in the suggestions route pauses updates and
                    // loads history.
                    focusRequester.requestFocus()
                }
            },
            modifier = modifier,
            navigationIcon = {
                IconButton(
                    onClick = onBackClick,
                ) {
                    Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null)
                }
            },
            windowInsets = WindowInsets.horizontal(),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent,
            ),
        )
    }
}
