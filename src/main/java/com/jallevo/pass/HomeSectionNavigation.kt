/*
 * Builds the home part of the app as a nested navigation graph. Its start route gathers recent
 * entries, tags, incoming invites, share requests, suggestions and account data from view models
 * owned by that route. On entering composition, each data set without state gets a default rule.
 * The collected states flow into HomeScreen, a scaffold with sync indicators, a search bar, bottom
 * navigation and a create button, and on into HomeScreenContent, which stacks the sections in one
 * LazyColumn. On expanded windows the content is capped at 720dp, and a review prompt may start
 * once enough recent entries are loaded.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.EmptyStateScreen
import com.jallevo.pass.illustrations.SaveYourFirstItem
import com.jallevo.pass.ui.home.R
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.jallevo.PassAccountDataViewModel
import com.jallevo.compose.adaptive.isAtLeastExpandedWidth
import com.jallevo.compose.adaptive.isAtLeastMediumHeight
import com.jallevo.compose.adaptive.isCompactWidth
import com.jallevo.dataset.DataSetSource.Companion.reload
import com.jallevo.dataset.DataSetSource.Companion.setRule
import com.jallevo.dataset.SortOptions
import com.jallevo.features.PropertyProvider.Companion.get
import com.jallevo.features.RuntimeProperties
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.invites.InviteDataSetRule
import com.jallevo.pass.invites.WithDirection
import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesRule
import com.jallevo.pass.tags.EntryTagDataSetRule
import com.jallevo.payments.PaymentScreens
import com.jallevo.payments.navigateToUpgradeAccountScreen
import com.jallevo.utils.State
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.compose.koinViewModel
import org.koin.core.qualifier.named
import android.app.Activity
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import com.jallevo.TopAppBarContainer
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.tags.EntryTagDataSet
import com.jallevo.review.InAppReviewController
import com.jallevo.review.InAppReviewController.Companion.maybeStartInAppReviewFlow
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.AccountIcon
import com.jallevo.utils.SearchBar
import com.jallevo.utils.defaultSearchBarPadding
import com.jallevo.utils.searchBarElevation
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope
import org.koin.core.scope.Scope

/**
 * Empty-state illustration and texts sized to fill the lazy list's viewport, shown when recent
 * entries loaded with none.
 */
@Composable
private fun renderHomeEmptyState(item: LazyItemScope) {
    EmptyStateScreen(
        with(item) { Modifier.fillParentMaxSize() },
        stringResource(R.string.title_home_screen_empty_state),
        stringResource(R.string.subtitle_home_screen_empty_state),
        rememberVectorPainter(PCloudPassIllustrations.SaveYourFirstItem),
    )
}

@Composable
private fun renderSectionDivider(item: LazyItemScope) {
    HorizontalDivider(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .widthIn(max = 720.dp)
            .fillMaxWidth(),
        thickness = 1.dp,
    )
}

internal object HomeSectionNavigation {
    const val Home: String = "home"

    private const val HomeScreen: String = "home_screen"
    private const val AutoFillSettings: String = "autofill_settings"
    private const val BiometricSetup: String = "biometric_setup"

    /**
     * Registers the home graph. By default, a tag tap opens search with a one-element set holding
     * the tag's name, and the other callbacks use the named navigation helpers; callers can
     * replace any of them.
     */
    fun NavGraphBuilder.addHomeSectionNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onSearchClick: () -> Unit = { navController.navigateToSearch() },
        onTagClicked: (EntryTag) -> Unit = { entryTag -> navController.navigateToSearch(setOf(entryTag.name)) },
        onBottomNavItemSelected: (BottomNavigationItem) -> Unit =
            { navController.navigateBottomNav(it) },
        onAccountMenuClick: () -> Unit = { navController.navigateToAccountSettings() },
        onUpgradeAccountClick: () -> Unit = { navController.navigateToUpgradeAccountScreen() },
    ) {
        navigation(startDestination = HomeScreen, route = Home) {
            // Suggestion taps are dispatched by id and the click target is ignored. Any id other
            // than the three listed throws UnsupportedOperationException.
            addHomeScreen(
                navController,
                accountEntry,
                onBottomNavItemSelected,
                onSearchClick,
                onTagClicked,
                onAccountMenuClick,
            ) { suggestion, _ ->
                when (suggestion.id) {
                    "autofill" -> navController.navigate(AutoFillSettings)
                    "biometric_unlock" -> navController.navigate(BiometricSetup)
                    "payments_suggestion" -> onUpgradeAccountClick()
                    else -> throw UnsupportedOperationException()
                }
            }
            // The entry, network, biometric, autofill, payment, invite and share screens that home
            // opens are registered inside the same graph.
            with(EntryScreens) {
                addEntryCreateOptions(navController)
                addEntryOptions(navController)
                addEntryDetailsNavGraph(navController, accountEntry)
            }
            with(CommonScreens) {
                addNetworkSettingsScreen(navController)
            }
            with(BiometricsScreens) {
                addBiometricUnlockSetupScreen(
                    BiometricSetup,
                    navController,
                    accountEntry
                )
            }
            with(AutoFillSettingsScreens) {
                addAutoFillSettingsScreen(AutoFillSettings, navController)
            }
            with(PaymentScreens) {
                addPaymentsNavigationGraph(navController, accountEntry)
            }
            addInviteActionsScreens(navController, accountEntry)
            addCreateEntryShareScreenNavigation(navController, accountEntry)
        }
    }

    private fun NavGraphBuilder.addHomeScreen(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onBottomNavItemSelected: (BottomNavigationItem) -> Unit,
        onSearchClick: () -> Unit,
        onTagClicked: (EntryTag) -> Unit,
        onAccountMenuClick: () -> Unit,
        onHomeSuggestionClick: (Suggestion, SuggestionScope.ClickTarget) -> Unit,
    ) {
        // Every view model here is owned by the home route's own back stack entry, so each lives
        // as long as that entry does.
        composable(HomeScreen) { backStackEntry ->
            val recentEntriesViewModel: EntryRecordDataSetViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            val tagsWithCountViewModel: EntryTagWithCountDataSetViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            // Invites come from the Koin definition qualified by named<IncomingInvite>().
            val incomingInvitesViewModel: InviteDataSetViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry, qualifier = named<IncomingInvite>())

            val shareRequestsViewModel: EntrySharesDataSetViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            val suggestionsViewModel: HomeSuggestionsViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            val passesAccountDataViewModel: PassAccountDataViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            // Turns the suggestions into ready-made composables: a null list gives State.None, and
            // any list gives State.Loaded. derivedStateOf recomputes when the state's value
            // changes. Keying remember on the state object rebuilds it if the view model hands out
            // a different holder.
            val suggestionsState by remember(suggestionsViewModel.state) {
                derivedStateOf<State<SuggestionsData>> {
                    suggestionsViewModel.state.value
                        ?.let { suggestions ->
                            State.Loaded(
                                buildHomeSuggestionsData(suggestions, onHomeSuggestionClick) {
                                    suggestionsViewModel.dismiss(it)
                                }
                            )
                        }
                        ?: State.None()
                }
            }

            // start and stop bracket the time the home route is composed. A different accountEntry
            // stops the old run and starts a new one.
            DisposableEffect(accountEntry) {
                suggestionsViewModel.start()
                onDispose {
                    suggestionsViewModel.stop()
                }
            }

            val recentEntriesState by recentEntriesViewModel.dataSetState.collectAsState()

            val tagsState by tagsWithCountViewModel.dataSetState.collectAsState()

            val incomingInvitesState by incomingInvitesViewModel.dataSetState.collectAsState()

            val shareRequestsState by shareRequestsViewModel.dataSetState.collectAsState()

            // Sync channel for entries. Its state drives the indicators, the first-sync
            // placeholders and the create button, and onSync resets it.
            val vaultSyncChannel = rememberSubscriptionChannel(
                name = EntriesChannel,
            )
            val vaultChannelState = vaultSyncChannel.state.collectAsState(Dispatchers.Main)

            // Apply the default rules only to data sets that have no state yet.
            LaunchedEffect(Unit) {
                // Keyed on Unit, so the checks run each time the route enters composition and use
                // the states as collected at that moment. For example, returning to home with
                // entries already loaded leaves their rule alone.
                if (recentEntriesState is State.None) {
                    // Recent entries: newest modification first, at most 10.
                    val rule = EntryDataSetRule.create().apply {
                        sortOptions = SortOptions(EntryOrderBy.DATE_MODIFIED, descending = true)
                        limit = 10L
                    }.build()
                    recentEntriesViewModel.setRule(rule)
                }
                if (tagsState is State.None) {
                    tagsWithCountViewModel.setRule(EntryTagDataSetRule.allTags)
                }
                if (incomingInvitesState is State.None) {
                    // Only invites with the Incoming direction.
                    val rule = InviteDataSetRule.create().apply {
                        filters += WithDirection(Direction.Incoming)
                    }.build()
                    incomingInvitesViewModel.setRule(rule)
                }
                if (shareRequestsState is State.None) {
                    // Incoming shares of type Request, with contacts loaded, since each row later
                    // looks up its sender with getContact.
                    val rule = EntrySharesRule.create().apply {
                        loadContacts = true
                        filters += EntryShareFilter.WithDirections(setOf(Direction.Incoming))
                        filters += EntryShareFilter.WithTypes(ShareMetadata.Type.Request)
                    }.build()
                    shareRequestsViewModel.setRule(rule)
                }
            }

            val passDataState = passesAccountDataViewModel.passAccountData
            // freePlan is true only when the loaded plan id is 0. While account data is not
            // loaded, the value is null, so the account counts as not free.
            val freePlan =
                passDataState.value?.planId == 0
            // The review prompt is considered when DisplayToFreeUsers allows free users or the
            // plan is not free, and only when recent entries outnumber MinimumEntryCount. For
            // example, a threshold of 5 needs at least 6 loaded entries.
            if (
                RuntimeProperties[DisplayToFreeUsers] || !freePlan
            ) {
                val showMinimumNumberOfItems =
                    (recentEntriesState.value?.entries()?.size ?: 0) > RuntimeProperties[MinimumEntryCount]
                if (showMinimumNumberOfItems) {
                    MaybeShowInAppReviewFlow()
                }
            }

            // Table layout needs both an expanded width and at least a medium height. hasMore
            // needs only a width that is not compact.
            val isTableLayout = isAtLeastExpandedWidth() && isAtLeastMediumHeight()

            HomeScreen(
                recentEntries = recentEntriesState,
                suggestions = suggestionsState,
                invites = incomingInvitesState,
                tags = tagsState,
                shares = shareRequestsState,
                channelState = vaultChannelState.value,
                account = passDataState,
                isExpanded = isTableLayout,
                hasMore = !isCompactWidth(),
                onInviteClick = { invite ->
                    navController.navigateToInvitationOptions(invite)
                },
                onTagClick = { onTagClicked(it) },
                onEntryClick = { entry ->
                    navController.navigateToEntryDetails(entry)
                },
                onEntryEdit = { entry ->
                    navController.navigateToEntryOptions(entry)
                },
                onCreateEntry = {
                    navController.showCreateEntryActionSheet()
                },
                onShareClick = { share ->
                    navController.navigateToShareMetadataOptions(share)
                },
                onSync = { vaultSyncChannel.reset() },
                onBottomItemClick = onBottomNavItemSelected,
                onSearch = onSearchClick,
                onAccountClick = onAccountMenuClick,
                onRefresh = { recentEntriesViewModel.reload() },
            )
        }
        // Share request action screens are added next to the home route, outside its composable
        // block.
        addShareRequestActionsScreens(navController)
    }

    /**
     * Builds two parallel lists in the suggestions' order: the ids, and one composable per
     * suggestion. Each composable remembers a SuggestionScopeImpl bound to its suggestion and
     * renders that suggestion's content with it.
     */
    private fun buildHomeSuggestionsData(
        suggestions: List<Suggestion>,
        onClick: (Suggestion, SuggestionScope.ClickTarget) -> Unit,
        onDismiss: (Suggestion) -> Unit,
    ): SuggestionsData = SuggestionsData(
        suggestionIds = suggestions.map { it.id },
        suggestionContents = suggestions.map { suggestion ->
            @Composable {
                val suggestionScope = remember(suggestion) {
                    SuggestionScopeImpl(suggestion, onClick, onDismiss)
                }
                suggestion.content(suggestionScope)
            }
        },
    )

    /**
     * Binds one suggestion to the shared click and dismiss callbacks, so the content only has to
     * name a click target.
     */
    class SuggestionScopeImpl(
        private val suggestion: Suggestion,
        private val onClick: (Suggestion, SuggestionScope.ClickTarget) -> Unit,
        private val onDismiss: (Suggestion) -> Unit,
    ) : SuggestionScope {
        override fun dismiss() {
            onDismiss(suggestion)
        }

        override fun onClick(clickTarget: SuggestionScope.ClickTarget) {
            onClick(suggestion, clickTarget)
        }
    }
}

/**
 * Scaffold of the home page. The pinned scroll behaviour is wired both to the Scaffold's nested
 * scroll and to the top bar container, whose scroll fraction sets the search bar's elevation. The
 * create button shows under the same condition as the list's bottom spacer, and onRefresh becomes
 * the retry of the recent-entries error screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeScreen(
    recentEntries: State<EntryRecordDataSet>,
    suggestions: State<SuggestionsData> = State.Loading(),
    invites: State<GroupedDataSet<Invite, InviteDataSetRule>> = State.Loading(),
    tags: State<EntryTagDataSet<EntryTagWithCount>> = State.None(),
    shares: State<EntrySharesDataSet> = State.None(),
    channelState: SubscriptionChannelState = SubscriptionChannelState.Initializing,
    account: State<PCloudPassAccountData> = State.None(),
    isExpanded: Boolean = false,
    hasMore: Boolean = false,
    onRefresh: () -> Unit = {},
    onInviteClick: (Invite) -> Unit = {},
    onTagClick: (EntryTag) -> Unit = {},
    onShareClick: (ShareMetadata) -> Unit = {},
    onEntryClick: (EntryRecord) -> Unit = {},
    onEntryEdit: (EntryRecord) -> Unit = {},
    onCreateEntry: () -> Unit = {},
    onBottomItemClick: (BottomNavigationItem) -> Unit = {},
    onSearch: () -> Unit = {},
    onSync: () -> Unit = {},
    onNavigateUp: () -> Unit = {},
    onAccountClick: () -> Unit = {},
) {
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBarContainer(
                containerColor = MaterialTheme.colorScheme.background,
                scrollBehavior = scrollBehavior,
            ) { state ->
                Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
                    // The indicators take the container's current colour and the status bar
                    // padding, so they sit below the status bar on the same background.
                    TopAppBarContentSyncIndicators(
                        Modifier.background(state.containerColor),
                        channelState,
                        WindowInsets.statusBars.asPaddingValues(),
                        onSync
                    )
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        // Centred in the bar and capped at 720dp on expanded layouts, like the
                        // list content below.
                        SearchBar(
                            Modifier.defaultSearchBarPadding().widthMax720dpIfExpanded(isExpanded),
                            searchBarElevation(state.scrollFraction),
                            onSearch,
                        ) {
                            // Accounts whose data is not loaded yet are treated as verified.
                            AccountIcon(
                                showDefaultContent = account.value?.isVerified != false,
                                onClick = onAccountClick
                            )
                        }
                    }
                }
            }
        },
        bottomBar = {
            BottomNavigationBar(
                activeItem = BottomNavigationItem.Home,
                onNavigationItemClick = onBottomItemClick
            )
        },
        floatingActionButton = {
            if (canDisplayCreateEntryButton(recentEntries, channelState)) {
                CreateEntryFloatingActionButton(onCreateEntry)
            }
        }
    ) { contentPadding ->
        HomeScreenContent(
            contentPadding = contentPadding,
            isExpanded = isExpanded,
            hasMore = hasMore,
            recentEntries = recentEntries,
            suggestions = suggestions,
            invites = invites,
            tags = tags,
            shares = shares,
            channelState = channelState,
            onInviteClick = onInviteClick,
            onTagClick = onTagClick,
            onShareClick = onShareClick,
            onEntryClick = onEntryClick,
            onEntryEdit = onEntryEdit,
            onRetry = onRefresh
        )
    }
}

/**
 * Adds each section only when it has data, in a fixed order: suggestions, incoming invites, tags,
 * share requests, then the recent entries section, then a bottom spacer. Overscroll is turned off
 * for the whole list.
 */
@Composable
private fun HomeScreenContent(
    contentPadding: PaddingValues,
    isExpanded: Boolean,
    hasMore: Boolean,
    recentEntries: State<EntryRecordDataSet>,
    suggestions: State<SuggestionsData>,
    invites: State<GroupedDataSet<Invite, InviteDataSetRule>> = State.Loading(),
    tags: State<EntryTagDataSet<EntryTagWithCount>>,
    shares: State<EntrySharesDataSet>,
    channelState: SubscriptionChannelState,
    onInviteClick: (Invite) -> Unit,
    onTagClick: (EntryTag) -> Unit,
    onShareClick: (ShareMetadata) -> Unit,
    onEntryClick: (EntryRecord) -> Unit,
    onEntryEdit: (EntryRecord) -> Unit,
    onRetry: () -> Unit,
) {
    // Overscroll effects are disabled for the home list.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        val entries = recentEntries.value
        // Null when invites are not loaded or the list is empty, which hides the section. It is
        // recomputed only when the invites state object changes.
        val incomingInvites = remember(invites) {
            invites.value?.entries()?.takeIf { it.isNotEmpty() }
        }
        // At most 3 invites are shown until the user asks to see all of them.
        var invitesRowsCount by remember(incomingInvites?.size) {
            // Keyed on the invite count. With 5 invites it starts at 3 rows, and View all raises
            // it to 5. If the count then changes to 4, the key changes and it drops back to 3.
            mutableIntStateOf(minOf(3, incomingInvites?.size ?: 0))
        }
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = contentPadding,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val recentSuggestions = suggestions.value
            // Suggestions are hidden while recent entries are in error and when the list of ids is
            // empty.
            if (recentSuggestions != null && recentEntries !is State.Error && recentSuggestions.suggestionIds.isNotEmpty()) {
                item {
                    val horizontalPadding = calculateHorizontalPadding(isExpanded)
                    SuggestionsList(
                        recentSuggestions,
                        PaddingValues(horizontalPadding, 8.dp, horizontalPadding, 16.dp),
                        isExpanded,
                        hasMore
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp).widthMax720dpIfExpanded(isExpanded),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                }
            }
            incomingInvites?.also { data ->
                addIncomingInvitesItems(
                    isExpanded = isExpanded,
                    rowsCount = invitesRowsCount,
                    invites = data,
                    onInviteRequestClick = onInviteClick,
                    onViewAll = { invitesRowsCount = data.size }
                )
            }
            // Tags need a loaded, non-empty list. The caller's EntryTag callback is passed on
            // unchanged.
            tags.value?.entries()?.takeIf { it.isNotEmpty() }?.also { tags ->
                addTagsRow(
                    isExpanded = isExpanded,
                    tags = tags,
                    onTagClicked = onTagClick
                )
            }
            // Any loaded share data set is passed on; addShareRequestsColumn itself skips an empty
            // one.
            shares.value?.also { data ->
                addShareRequestsColumn(
                    isExpanded = isExpanded,
                    shareRequestsDataSet = data,
                    onShareRequestClicked = onShareClick
                )
            }
            when {
                // Loaded entries outside the initial sync show their rows or the empty state. An
                // Error shows the error screen. Everything else shows the header over five
                // placeholder rows: Loading, None, or loaded entries during the initial sync.
                entries != null && !channelState.isInitialSync -> {
                    if (entries.isEmpty()) {
                        item {
                            renderHomeEmptyState(this)
                        }
                    } else {
                        item {
                            RecentEntriesHeader(
                                modifier = Modifier
                                    .padding(16.dp)
                                    .widthMax720dpIfExpanded(isExpanded)
                                    .fillMaxWidth()
                            )
                        }
                        items(entries.entries()) { entry ->
                            EntryRecordRow(
                                entryRecord = entry,
                                modifier = Modifier.widthMax720dpIfExpanded(isExpanded).fillMaxWidth(),
                                showActionButton = true,
                                onClick = onEntryClick,
                                onActionClick = onEntryEdit
                            )
                        }
                    }
                }

                recentEntries is State.Error -> {
                    item {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                            RecentEntriesErrorScreen(
                                contentPadding = contentPadding,
                                error = recentEntries,
                                onRetry = onRetry
                            )
                        }
                    }
                }

                else -> {
                    item {
                        RecentEntriesHeader(
                            modifier = Modifier
                                .padding(16.dp)
                                .widthMax720dpIfExpanded(isExpanded)
                                .fillMaxWidth()
                        )
                    }
                    items(5) {
                        EntryRecordRowPlaceholder(Modifier.widthMax720dpIfExpanded(isExpanded).fillMaxWidth())
                    }
                }
            }
            // Leaves room below the last item for the floating action button.
            item {
                // Uses the same condition as the floating button, so the spacer exists exactly
                // when the button does.
                if (canDisplayCreateEntryButton(recentEntries, channelState)) {
                    Spacer(modifier = Modifier.size(72.dp).navigationBarsPadding())
                }
            }
        }
    }
}

/**
 * Resolves the controller from the given Koin scope, once per scope.
 */
@Composable
fun rememberInAppReviewController(scope: Scope = currentKoinScope()): InAppReviewController {
    return remember(scope) { scope.get<InAppReviewController>() }
}

/**
 * Starts the review check once per controller, on the IO dispatcher, with the current Activity.
 * The cast throws ClassCastException if the local context is not an Activity.
 */
@Composable
fun MaybeShowInAppReviewFlow() {
    val context = LocalContext.current as Activity
    val reviewController = rememberInAppReviewController()
    LaunchedEffect(reviewController) {
        launch(Dispatchers.IO) {
            reviewController.maybeStartInAppReviewFlow(context)
        }
    }
}

/**
 * Error screen for recent entries. The retry action is added through
 * ErrorStateSpec.withActionOrIgnore with a localized Retry label.
 */
@Composable
private fun RecentEntriesErrorScreen(
    contentPadding: PaddingValues,
    error: State.Error<EntryRecordDataSet>,
    onRetry: () -> Unit
) {
    val context = LocalContext.current
    ErrorMessageScreen(
        Modifier.padding(contentPadding),
        error.error,
        false
    ) { errorSpec ->
        ErrorStateSpec.withActionOrIgnore(errorSpec, context.getString(R.string.action_retry), onRetry)
    }
}

@Composable
private fun RecentEntriesHeader(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.label_recents),
        modifier = modifier
    )
}

/**
 * On expanded layouts, invites form a vertical list of cards capped at 720dp and show rowsCount of
 * them. Otherwise all invites scroll horizontally inside a single item. Both layouts end with a
 * divider.
 */
private fun LazyListScope.addIncomingInvitesItems(
    isExpanded: Boolean,
    rowsCount: Int,
    invites: List<Invite>,
    onInviteRequestClick: (Invite) -> Unit,
    onViewAll: () -> Unit
) {
    item {
        Text(
            text = stringResource(R.string.label_requests),
            modifier = Modifier.padding(16.dp).widthMax720dpIfExpanded(isExpanded).fillMaxWidth()
        )
    }
    if (isExpanded) {
        items(rowsCount) { index ->
            val invite = invites[index]
            Column(
                modifier = Modifier.widthIn(max = 720.dp).fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IncomingInviteRow(Modifier.fillMaxWidth(), invite, onInviteRequestClick)
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
        // The button shows while some invites are hidden and counts those beyond the first three.
        // For example, 7 invites show 3 rows and a count of 4. Once onViewAll raises rowsCount to
        // the full size, the button goes away.
        if (rowsCount < invites.size) {
            item {
                TextButton(
                    onClick = onViewAll,
                    modifier = Modifier.widthMax720dpIfExpanded(isExpanded).fillMaxWidth()
                ) {
                    Text(text = stringResource(R.string.view_more_invite_requests_format, invites.size - 3))
                }
            }
        }
        item {
            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 1.dp)
        }
        // The expanded layout ends here; the horizontal row below is only for narrower windows.
        return
    }
    item {
        IncomingInvitesRow(
            invites = invites,
            onInviteRequestClick = onInviteRequestClick
        )
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 1.dp)
    }
}

/**
 * Adds a tag label, a horizontal shortcut row of tags and a divider. On expanded layouts the row's
 * padding centres its content on the 720dp column.
 */
private fun LazyListScope.addTagsRow(
    isExpanded: Boolean,
    tags: List<EntryTagWithCount>,
    onTagClicked: (EntryTagWithCount) -> Unit
) {
    item {
        Text(
            text = stringResource(id = R.string.label_tag),
            modifier = Modifier.padding(16.dp).widthMax720dpIfExpanded(isExpanded).fillMaxWidth()
        )
    }
    item {
        val horizontalPadding = calculateHorizontalPadding(isExpanded)
        EntryTagsShortcutRow(
            tags,
            onTagClicked,
            PaddingValues(horizontalPadding, 8.dp, horizontalPadding, 16.dp)
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp).widthMax720dpIfExpanded(isExpanded).fillMaxWidth(),
            thickness = 1.dp
        )
    }
}

/**
 * Adds nothing for an empty data set. Otherwise it adds a label, one row per request with the
 * sender looked up by user id, and a closing divider.
 */
private fun LazyListScope.addShareRequestsColumn(
    isExpanded: Boolean,
    shareRequestsDataSet: EntrySharesDataSet,
    onShareRequestClicked: (ShareMetadata) -> Unit
) {
    if (!shareRequestsDataSet.isEmpty()) {
        item {
            Text(
                text = stringResource(id = R.string.label_shared_with_me),
                modifier = Modifier.padding(16.dp).widthMax720dpIfExpanded(isExpanded).fillMaxWidth()
            )
        }
        items(shareRequestsDataSet.entries()) { shareRequest ->
            val refAccount = remember(shareRequest) { shareRequestsDataSet.getContact(shareRequest.userId) }
            // An EntryShareRequest with 3 entry ids shows the plural label with 3. One id, no ids,
            // null ids or any other share type shows the enter-code label.
            val label = when (shareRequest) {
                is EntryShareRequest -> when {
                    shareRequest.entryIds.orEmpty().size > 1 -> stringResource(
                        R.string.label_entry_count_plural,
                        shareRequest.entryIds.orEmpty().size
                    )

                    else -> stringResource(id = R.string.label_enter_code_to_access)
                }

                else -> stringResource(id = R.string.label_enter_code_to_access)
            }
            IncomingShareRequestRow(
                modifier = Modifier.widthMax720dpIfExpanded(isExpanded).fillMaxWidth(),
                contact = refAccount,
                label = label,
                onAccept = { onShareRequestClicked(shareRequest) },
            )
        }
        item {
            HorizontalDivider(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .widthMax720dpIfExpanded(isExpanded)
                    .fillMaxWidth(),
                thickness = 1.dp
            )
        }
    }
}

/**
 * True only for loaded recent entries outside the initial sync, so neither the error screen nor
 * the placeholders offer creating an entry.
 */
@Composable
private fun canDisplayCreateEntryButton(
    recentEntries: State<EntryRecordDataSet>,
    channelState: SubscriptionChannelState
): Boolean = recentEntries is State.Loaded && !channelState.isInitialSync

// Half of the horizontal space left around the 720dp content column.
@Composable
private fun calculateHorizontalPadding(isExpanded: Boolean): Dp =
    if (isExpanded) {
        (LocalWindowInfo.current.containerDpSize.width - 720.dp).coerceAtLeast(0.dp)
    } else {
        // The division applies to both branches. Compact layouts get 32dp / 2 = 16dp. An expanded
        // 1000dp window gets (1000 - 720) / 2 = 140dp, and one narrower than 720dp gets 0dp.
        32.dp
    } / 2

/**
 * Caps width at 720dp only when expanded; otherwise returns the receiver unchanged.
 */
internal fun Modifier.widthMax720dpIfExpanded(isExpanded: Boolean): Modifier =
    if (isExpanded) widthIn(max = 720.dp) else this
