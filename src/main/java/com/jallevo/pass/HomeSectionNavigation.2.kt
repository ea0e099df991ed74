package com.jallevo.pass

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

internal object HomeSectionNavigation {
    const val Home: String = "home"

    private const val HomeScreen: String = "home_screen"
    private const val AutoFillSettings: String = "autofill_settings"
    private const val BiometricSetup: String = "biometric_setup"

    fun NavGraphBuilder.addHomeSectionNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onSearchClick: () -> Unit = { navController.navigateToSearch() },
        onTagClicked: (EntryTag) -> Unit = { entryTag -> navController.navigateToSearch(listOf(entryTag.name)) },
        onBottomNavItemSelected: (BottomNavigationItem) -> Unit =
            { navController.navigateBottomNav(it) },
        onAccountMenuClick: () -> Unit = { navController.navigateToAccountSettings() },
        onUpgradeAccountClick: () -> Unit = { navController.navigateToUpgradeAccountScreen() },
    ) {
        // A nested graph whose route is the public Home constant, so other graphs navigate to
        // "home" and land on HomeScreen, the start destination.
        navigation(startDestination = HomeScreen, route = Home) {
            // Home suggestion clicks are routed by suggestion id. Only "autofill",
            // "biometric_unlock" and "payments_suggestion" are handled, and clicking a suggestion
            // with any other id throws UnsupportedOperationException.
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
        // Every view model below is scoped to this back stack entry. They survive trips to other
        // destinations in this graph and are cleared only when the home screen leaves the back
        // stack.
        composable(HomeScreen) { backStackEntry ->
            val recentEntriesViewModel: EntryRecordDataSetViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            val tagsWithCountViewModel: EntryTagWithCountDataSetViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            val incomingInvitesViewModel: InviteDataSetViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry, qualifier = named<IncomingInvite>())

            val shareRequestsViewModel: EntrySharesDataSetViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            val suggestionsViewModel: HomeSuggestionsViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            val passesAccountDataViewModel: PassAccountDataViewModel =
                koinViewModel(viewModelStoreOwner = backStackEntry)

            // Keyed on the state holder, not its value. derivedStateOf recomputes when the value
            // changes, and a null value maps to State.None.
            val suggestionsState by remember(suggestionsViewModel.state) {
                derivedStateOf {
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

            // Suggestions are started on entering composition and stopped on leaving it. A
            // different accountEntry stops the old run and starts a new one.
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

            val vaultSyncChannel = rememberSubscriptionChannel(
                channelGroup = EntriesChannel,
            )
            val vaultChannelState = vaultSyncChannel.state.collectAsState(Dispatchers.Main)

            // Apply the default rules only to data sets that have no state yet.
            LaunchedEffect(Unit) {
                if (recentEntriesState is State.None) {
                    // Shows the 10 most recently modified entries, newest first.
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
                    val rule = InviteDataSetRule.create().apply {
                        filters += WithDirection(Direction.Incoming)
                    }.build()
                    incomingInvitesViewModel.setRule(rule)
                }
                // Limited to incoming share requests, with contacts loaded alongside.
                if (shareRequestsState is State.None) {
                    val rule = EntrySharesRule.create().apply {
                        loadContacts = true
                        filters += EntryShareFilter.WithDirections(listOf(Direction.Incoming))
                        filters += EntryShareFilter.WithTypes(ShareMetadata.Type.Request)
                    }.build()
                    shareRequestsViewModel.setRule(rule)
                }
            }

            val passDataState = passesAccountDataViewModel.passAccountData
            val freePlan =
                passDataState.value?.planId == 0
            if (
                RuntimeProperties[DisplayToFreeUsers] || !freePlan
            ) {
                // The check is strictly greater than. With MinimumEntryCount 5, at least 6 recent
                // entries are needed. Under the default rule, at most 10 entries are loaded, so a
                // threshold of 10 or more never passes.
                val showMinimumNumberOfItems =
                    (recentEntriesState.value?.entries()?.size ?: 0) > RuntimeProperties[MinimumEntryCount]
                if (showMinimumNumberOfItems) {
                    MaybeShowInAppReviewFlow()
                }
            }

            // A table layout needs both an expanded width and at least a medium height. A wide but
            // short window keeps the list layout.
            val isTableLayout = isAtLeastExpandedWidth() && isAtLeastMediumHeight()

            HomeScreen(
                entriesDataSetState = recentEntriesState,
                suggestionsState = suggestionsState,
                pendingInvitesDataSetState = incomingInvitesState,
                tagsDataSetState = tagsState,
                pendingShareRequestsDataSetState = shareRequestsState,
                syncState = vaultChannelState.value,
                accountDataState = passDataState,
                tableLayoutEnabled = isTableLayout,
                navigateToPassGenerator = !isCompactWidth(),
                onInvitationOptionsSelected = { invite ->
                    navController.navigateToInvitationOptions(invite)
                },
                onTagClicked = { onTagClicked(it) },
                onEntryClicked = { entry ->
                    navController.navigateToEntryDetails(entry)
                },
                onEntryOptionsSelected = { entry ->
                    navController.navigateToEntryOptions(entry)
                },
                onAddEntryClicked = {
                    navController.showCreateEntryActionSheet()
                },
                onShareOptionsSelected = { share ->
                    navController.navigateToShareMetadataOptions(share)
                },
                onSyncClicked = { vaultSyncChannel.reset() },
                onPassesLimitsLearnMoreClicked = {
                    navController.navigate("network_Settings")
                },
                onBottomNavItemSelected = onBottomNavItemSelected,
                onSearchClick = onSearchClick,
                onUnlockOptionsSelected = onAccountMenuClick,
                onUnlockRetryClicked = { recentEntriesViewModel.reload() },
            )
        }
        // Share request action screens are registered beside the home screen in the same nested
        // graph.
        addShareRequestActionsScreens(navController)
    }

    private fun buildHomeSuggestionsData(
        suggestions: List<Suggestion>,
        onClick: (Suggestion, SuggestionScope.ClickTarget) -> Unit,
        onDismiss: (Suggestion) -> Unit,
    ): SuggestionsData = SuggestionsData(
        ids = suggestions.map { it.id },
        suggestions = suggestions.map { suggestion ->
            {
                // The scope is kept for as long as the same suggestion is shown. It holds the
                // onClick and onDismiss values captured when it was first created.
                val suggestionScope = remember(suggestion) {
                    SuggestionScopeImpl(suggestion, onClick, onDismiss)
                }
                suggestion.content(suggestionScope)
            }
        },
    )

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
