/*
 * Builds a navigation destination with three swipeable tabs of sharing data: entries shared with
 * the user, entries the user shares, and contacts with their invites. It also registers the
 * related action screens. When the route is composed, it gets two view models scoped to the back
 * stack entry and gives each data source a starting rule if it has none. It then hands the
 * sources' state flows to SharesTabScreen. Each tab collects its own sources, merges their states
 * into one State, and renders it through SharesListContent or the contacts overload. One
 * PagerState is shared by the pager, the tab row and the invite button, so the order of
 * ShareTabs.all decides both page indexes and tab positions.
 */
package com.jallevo.pass

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController
import androidx.navigation.compose.composable
import com.jallevo.GroupInfo
import com.jallevo.MultiSubscriptionChannelsViewModel
import com.jallevo.TopAppBarContainer
import com.jallevo.TopAppBarContainerState
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.DefaultGroupedDataSet
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.dataset.IndexBasedDataHolder
import com.jallevo.dataset.IndexBasedDataSet
import com.jallevo.dataset.SortOptions
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.invites.InviteDataSetRule
import com.jallevo.pass.invites.WithDirection
import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesRule
import com.jallevo.pass.shares.ShareOrderBy
import com.jallevo.pass.ui.shares.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.State
import com.jallevo.utils.horizontal
import com.jallevo.utils.merge
import com.jallevo.utils.statusBarHeight
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Entry clicks go back to the caller through the given callbacks. Every other row action becomes a
 * call on a NavController extension that navigates elsewhere.
 */
fun NavGraphBuilder.addAllSharesScreen(
    route: String,
    navController: NavController,
    accountEntry: PasswordsAccountEntry,
    bottomBar: @Composable () -> Unit = {},
    topAppBar: @Composable (TopAppBarContainerState) -> Unit = {},
    onEntryClick: (EntryRecord) -> Unit = {},
    onEntryOptionsClick: (EntryRecord) -> Unit = {},
) {
    // Both view models use the back stack entry as their ViewModelStoreOwner, so they outlive
    // recompositions and are cleared only when the entry leaves the back stack.
    composable(route) { navBackStackEntry ->
        val channelsViewModel: MultiSubscriptionChannelsViewModel =
            koinViewModel<EntrySharesChannelStateViewModel>(viewModelStoreOwner = navBackStackEntry)
        // The channel view model is typed as MultiSubscriptionChannelsViewModel because only its
        // merged channel state and its retry action are used here.
        val viewModel = koinViewModel<AllSharesViewModel>(viewModelStoreOwner = navBackStackEntry)
        // This call runs on every composition, but the LaunchedEffect inside it is keyed on the
        // view model, so the rule setup runs once per view model while it stays in composition.
        viewModel.InitializeStateSources()
        // Collecting this state recomposes the top bar whenever the sync state of any subscription
        // channel changes.
        val channelState by channelsViewModel.mergedChannelState.collectAsState()
        // Each source is passed as a DataSetSource rather than its current value, so each tab can
        // collect the flows it needs and reload its own sources on retry.
        SharesTabScreen(
            channelState = channelState,
            outgoingShareMetadataSource = viewModel.outgoingShareMetadataSource,
            contactsSource = viewModel.contactsSource,
            incomingInvitesSource = viewModel.incomingInvitesSource,
            outgoingInvitesSource = viewModel.outgoingInvitesSource,
            sharedWithMeEntriesSource = viewModel.sharedWithMeEntriesSource,
            shareRequestsSource = viewModel.shareRequestsSource,
            onInviteContactClick = { navController.navigateToInviteContactScreen() },
            onRetryClick = channelsViewModel::retryFailedChannels,
            onContactClick = { contact -> navController.navigateToContactPreview(contact.userId) },
            onInviteClick = navController::navigateToInvitationOptions,
            onContactOptionsClick = navController::navigateToContactOptions,
            onEntryClick = onEntryClick,
            onEntryOptionsClick = onEntryOptionsClick,
            onAcceptShareRequest = navController::navigateToAcceptShareRequest,
            onDeclineShareRequest = navController::navigateToDeclineShareRequest,
            topAppBar = topAppBar,
            bottomBar = bottomBar,
        )
    }
    // The nested screens are added to the same graph builder, so they sit next to this route as
    // sibling destinations.
    addInviteContactScreen(navController)
    addInviteActionsScreens(navController, accountEntry)
    addContactPreviewNavigation(navController)
    addContactActionsScreens(navController, accountEntry)
    addShareRequestActionsScreens(navController)
    addCreateEntryShareScreenNavigation(navController, accountEntry)
    addVerifyEmailDialog(navController, accountEntry)
}

/**
 * Sets the initial rules of every data source that has not been configured yet.
 */
@Composable
private fun AllSharesViewModel.InitializeStateSources() {
    // Keying the effect on the view model means a different view model instance restarts the
    // setup, while recompositions with the same one do not.
    LaunchedEffect(this) {
        // Only a source still in State.None gets a rule. A source that is already loading, loaded
        // or failed keeps its current rule, so returning to this screen does not reset it.
        if (contactsSource.dataSetState.value is State.None) {
            contactsSource.currentRule.value = ContactDataSetRule.allContacts
        }
        // Incoming and outgoing invites use the same rule builder and differ only in the direction
        // filter.
        if (incomingInvitesSource.dataSetState.value is State.None) {
            incomingInvitesSource.currentRule.value = InviteDataSetRule.create().apply {
                filters += WithDirection(Direction.Incoming)
            }.build()
        }
        if (outgoingInvitesSource.dataSetState.value is State.None) {
            outgoingInvitesSource.currentRule.value = InviteDataSetRule.create().apply {
                filters += WithDirection(Direction.Outgoing)
            }.build()
        }
        // Outgoing shares are grouped by entry, and their entries are loaded too.
        // SharedByMeTabContent relies on both: it reads each group key as an entry id and calls
        // getEntry on it. Sorting by modification date with descending set puts the most recently
        // changed shares first.
        if (outgoingShareMetadataSource.dataSetState.value is State.None) {
            outgoingShareMetadataSource.currentRule.value = EntrySharesRule.create().apply {
                filters += EntryShareFilter.WithDirections(Direction.Outgoing)
                groupBy = EntrySharesRule.GroupBy.Entry
                loadEntries = true
                sortOptions = SortOptions(ShareOrderBy.DATE_MODIFIED, descending = true)
            }.build()
        }
        // The shared-with-me list is a plain entry query, limited to entries that have an incoming
        // share.
        if (sharedWithMeEntriesSource.dataSetState.value is State.None) {
            sharedWithMeEntriesSource.currentRule.value = EntryDataSetRule.create().apply {
                filters += ShareFilter(Direction.Incoming)
            }.build()
        }
        // Contacts are loaded with the requests because SharedWithMeRow looks up each request's
        // sender with getContact and shows only a placeholder when the lookup returns null. Two
        // filters are added here: incoming direction and the request type.
        if (shareRequestsSource.dataSetState.value is State.None) {
            shareRequestsSource.currentRule.value = EntrySharesRule.create().apply {
                loadContacts = true
                filters += EntryShareFilter.WithDirections(Direction.Incoming)
                filters += EntryShareFilter.WithTypes(ShareMetadata.Type.Request)
            }.build()
        }
    }
}

/**
 * Hosts the three tabs inside a Scaffold. The top bar, the floating button and the pager all read
 * the same PagerState, so swiping, tapping a tab and showing the button stay in step.
 */
@Composable
private fun SharesTabScreen(
    channelState: SubscriptionChannelState = SubscriptionChannelState.Initializing,
    outgoingShareMetadataSource: DataSetSource<EntrySharesDataSet, EntrySharesRule>,
    contactsSource: DataSetSource<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>,
    incomingInvitesSource: DataSetSource<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>,
    outgoingInvitesSource: DataSetSource<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>,
    sharedWithMeEntriesSource: DataSetSource<out IndexBasedDataSet<EntryRecord, EntryDataSetRule>, EntryDataSetRule>,
    shareRequestsSource: DataSetSource<EntrySharesDataSet, EntrySharesRule>,
    onInviteContactClick: () -> Unit,
    onRetryClick: () -> Unit,
    onContactClick: (Contact) -> Unit,
    onInviteClick: (Invite) -> Unit,
    onContactOptionsClick: (Contact) -> Unit,
    onEntryClick: (EntryRecord) -> Unit,
    onEntryOptionsClick: (EntryRecord) -> Unit,
    onAcceptShareRequest: (EntryShareRequest) -> Unit,
    onDeclineShareRequest: (EntryShareRequest) -> Unit,
    topAppBar: @Composable (TopAppBarContainerState) -> Unit = {},
    bottomBar: @Composable () -> Unit,
) {
    // The pager opens on the SharedWithMe tab, at its index in ShareTabs.all, and the page count
    // is the size of that list. Reordering ShareTabs.all changes both the starting page and the
    // page-to-tab mapping used below.
    val pagerState = rememberPagerState(
        initialPage = ShareTabs.all.indexOf(ShareTabs.SharedWithMe)
    ) { ShareTabs.all.size }
    // Only horizontal insets go to the Scaffold content. The top bar pads its own content by the
    // status bar height instead.
    Scaffold(
        topBar = { ShareSectionTopAppBar(channelState, pagerState, topAppBar, onRetryClick) },
        bottomBar = bottomBar,
        floatingActionButton = { InviteContactFloatingActionButton(pagerState, onInviteContactClick) },
        contentWindowInsets = WindowInsets.horizontal(),
    ) { paddingValues ->
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize().imePadding(),
            contentPadding = paddingValues,
        ) { page ->
            when (ShareTabs.all[page]) {
                // This tab gets two sources, entries and share requests, and merges them into one
                // grouped list.
                ShareTabs.SharedWithMe -> SharedWithMeTabContent(
                    modifier = Modifier.fillMaxSize(),
                    entriesSource = sharedWithMeEntriesSource,
                    requestsSource = shareRequestsSource,
                    onEntryClick = onEntryClick,
                    onEntryOptionsClick = onEntryOptionsClick,
                    onAcceptShareRequest = onAcceptShareRequest,
                    onDeclineShareRequest = onDeclineShareRequest,
                )

                // The shared-by-me list keeps its default zero content padding here, because the
                // pager already applies the Scaffold padding to every page.
                ShareTabs.SharedByMe -> SharedByMeTabContent(
                    modifier = Modifier.fillMaxSize(),
                    source = outgoingShareMetadataSource,
                    onEntryClick = onEntryClick,
                    onEntryOptionsClick = onEntryOptionsClick,
                )

                // Of the three tabs, only this one receives the invite and contact callbacks.
                ShareTabs.Contacts -> ContactsTabContent(
                    modifier = Modifier.fillMaxSize(),
                    contactsSource = contactsSource,
                    incomingInvitesSource = incomingInvitesSource,
                    outgoingInvitesSource = outgoingInvitesSource,
                    onInviteClick = onInviteClick,
                    onContactOptionsClick = onContactOptionsClick,
                    onContactClick = onContactClick,
                )
            }
        }
    }
}

/**
 * Stacks the sync indicators, the caller's app bar and the tab row in one column.
 * animateContentSize smooths the height change when the indicator content changes size.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun ShareSectionTopAppBar(
    channelState: SubscriptionChannelState,
    pagerState: PagerState,
    topAppBar: @Composable (TopAppBarContainerState) -> Unit = {},
    onRetryClick: () -> Unit = {},
) {
    TopAppBarContainer(tonalElevation = 2.dp) { appBarContainerState ->
        Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
            // The status bar height is read here and given to the sync indicators as top padding,
            // because the Scaffold content only gets horizontal insets.
            val statusBarHeight = WindowInsets.statusBarHeight()
            // Keying on the height makes a new PaddingValues only when the inset changes, not on
            // every recomposition.
            val contentPadding = remember(statusBarHeight) { PaddingValues(top = statusBarHeight) }
            // The indicators receive the channel state and the retry callback, so a failed channel
            // can be retried from the bar.
            TopAppBarContentSyncIndicators(Modifier, channelState, contentPadding, onRetryClick)
            topAppBar(appBarContainerState)
            // selectedTabIndex reads currentPage, so the tab indicator follows a swipe as well as
            // a tap.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.wrapContentHeight().fillMaxWidth(),
            ) {
                // animateScrollToPage is a suspend function, so each tab click launches it in a
                // scope tied to this composition.
                val coroutineScope = rememberCoroutineScope()
                // Tabs come from the same ShareTabs.all list as the pages, so a tab's index is
                // also its page number.
                ShareTabs.all.forEachIndexed { index, tab ->
                    Tab(
                        selected = index == pagerState.currentPage,
                        onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
                        modifier = Modifier.defaultMinSize(minHeight = 48.dp).wrapContentHeight(),
                        text = {
                            Text(
                                text = stringResource(tab.titleResId),
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * Shows the add button only while the Contacts tab is the current page.
 */
@Composable
private fun InviteContactFloatingActionButton(pagerState: PagerState, onClick: () -> Unit) {
    // The check is remembered per current page, so it is recomputed only when the page changes.
    val isVisible = remember(pagerState.currentPage) {
        ShareTabs.all[pagerState.currentPage] == ShareTabs.Contacts
    }
    // The button grows in from zero scale and shrinks out on a medium-low stiffness spring, so
    // leaving the Contacts tab animates it away more softly.
    AnimatedVisibility(
        visible = isVisible,
        enter = scaleIn(initialScale = 0f),
        exit = scaleOut(animationSpec = spring(stiffness = Spring.StiffnessMediumLow)),
    ) {
        FloatingActionButton(
            onClick = onClick,
            containerColor = MaterialTheme.colorScheme.primary,
        ) {
            // The icon has no content description.
            Icon(Icons.Default.Add, contentDescription = null)
        }
    }
}

/**
 * Merges incoming invites, outgoing invites and contacts into one ContactContent state and passes
 * it to the overload that draws it.
 */
@Composable
private fun ContactsTabContent(
    modifier: Modifier = Modifier,
    contactsSource: DataSetSource<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>,
    incomingInvitesSource: DataSetSource<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>,
    outgoingInvitesSource: DataSetSource<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>,
    onInviteClick: (Invite) -> Unit,
    onContactOptionsClick: (Contact) -> Unit,
    onContactClick: (Contact) -> Unit,
) {
    // The combined flow is remembered with no keys, so it is built once and collectAsState does
    // not restart collection on each recomposition. combine emits only after each of the three
    // flows has emitted, and again on any later change.
    val contactContentFlow = remember {
        combine(
            incomingInvitesSource.dataSetState,
            outgoingInvitesSource.dataSetState,
            contactsSource.dataSetState,
        ) { requests, pending, contacts ->
            merge(requests, pending, contacts) { requestsDataSet, pendingDataSet, contactsDataSet ->
                ContactContent.fromDataSets(requestsDataSet, pendingDataSet, contactsDataSet)
            }
        }
    }
    // Until combine emits, the tab shows a Loading state.
    val contactContent: State<ContactContent?> by contactContentFlow.collectAsState(State.Loading())
    // This call resolves to the overload that takes the already merged State, not to this
    // function.
    ContactsTabContent(modifier, contactContent, onInviteClick, onContactClick, onContactOptionsClick)
}

/**
 * Shows outgoing shares as entry rows, always with the shared badge and the options button.
 */
@Composable
private fun SharedByMeTabContent(
    modifier: Modifier = Modifier,
    source: DataSetSource<EntrySharesDataSet, EntrySharesRule>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onEntryClick: (EntryRecord) -> Unit = {},
    onEntryOptionsClick: (EntryRecord) -> Unit = {},
) {
    // Reading the state with collectAsState recomposes the list each time the source publishes a
    // new data set.
    val dataSetState by source.dataSetState.collectAsState()
    SharesListContent(
        modifier = modifier,
        state = dataSetState,
        contentPadding = contentPadding,
        onRetry = { reloadDataSet(source) },
        emptyContent = { padding -> Box(Modifier.fillMaxSize().padding(padding)) },
        loadingContent = { _ -> items(5) { EntryRecordRowPlaceholder() } },
        content = { dataset ->
            if (dataset.groupInfo.groupCount > 0) {
                // Grouped by entry: one row per shared entry.
                for (groupIndex in 0 until dataset.groupCount) {
                    // The key is cast to Long because the outgoing rule groups by entry. A
                    // non-Long key would make the cast throw ClassCastException.
                    val entryId = dataset.getGroupKey(groupIndex) as Long
                    // Each group becomes one row for its entry, however many shares the group
                    // holds.
                    item {
                        EntryRecordRow(
                            entryRecord = dataset.getEntry(entryId),
                            showSharedBadge = true,
                            showActionButton = true,
                            onClick = onEntryClick,
                            onActionClick = onEntryOptionsClick,
                        )
                    }
                }
            } else {
                // Without groups, each share gets one row. An EntryShare uses its entryId, and a
                // request uses the first of its entry ids.
                items(dataset.totalItemCount) { index ->
                    val entryId = when (val metadata = dataset[index]) {
                        is EntryShare -> metadata.entryId
                        is EntryShareRequest -> {
                            // return@items leaves only this item's lambda, so a request without
                            // entry ids gives an empty item.
                            val entryIds = metadata.entryIds ?: return@items
                            entryIds.first()
                        }
                    }
                    // getEntry looks up the record in the same data set, which has entries loaded
                    // because of loadEntries in the rule.
                    EntryRecordRow(
                        entryRecord = dataset.getEntry(entryId),
                        showSharedBadge = true,
                        showActionButton = true,
                        onClick = onEntryClick,
                        onActionClick = onEntryOptionsClick,
                    )
                }
            }
        },
    )
}

/**
 * Shows incoming share requests and shared entries as one list. When groups are present, each
 * group gets its own header.
 */
@Composable
private fun SharedWithMeTabContent(
    modifier: Modifier = Modifier,
    entriesSource: DataSetSource<out IndexBasedDataSet<EntryRecord, EntryDataSetRule>, EntryDataSetRule>,
    requestsSource: DataSetSource<EntrySharesDataSet, EntrySharesRule>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onEntryClick: (EntryRecord) -> Unit = {},
    onEntryOptionsClick: (EntryRecord) -> Unit = {},
    onAcceptShareRequest: (EntryShareRequest) -> Unit = {},
    onDeclineShareRequest: (EntryShareRequest) -> Unit = {},
) {
    // Both sources are collected separately, and their latest states are merged below.
    val entries by entriesSource.dataSetState.collectAsState()
    val requests by requestsSource.dataSetState.collectAsState()
    // derivedStateOf reads both collected states, so the merged data set is rebuilt only when one
    // of them changes, not on every recomposition.
    val itemsState by remember {
        derivedStateOf {
            // The merged value comes from combinedDataSet, which puts requests before entries.
            merge(entries, requests) { entriesDataSet: IndexBasedDataSet<EntryRecord, EntryDataSetRule>?,
                                       requestsDataSet: EntrySharesDataSet? ->
                combinedDataSet(entriesDataSet, requestsDataSet)
            }
        }
    }
    // A retry reloads both sources, because the merged state can fail through either of them.
    SharesListContent(
        modifier = modifier,
        state = itemsState,
        contentPadding = contentPadding,
        onRetry = {
            reloadDataSet(entriesSource)
            reloadDataSet(requestsSource)
        },
        emptyContent = { padding -> Box(Modifier.fillMaxSize().padding(padding)) },
        loadingContent = { _ -> items(5) { EntryRecordRowPlaceholder() } },
        content = { dataset ->
            if (dataset.groupCount > 0) {
                // Group indexes follow combinedDataSet: group 0 holds requests and group 1 holds
                // entries, matching the labels in sharedWithMeGroupLabel.
                for (groupIndex in 0 until dataset.groupCount) {
                    // A group with no items is skipped along with its header. For example, with no
                    // requests the list starts straight under the entries header.
                    val itemCount = dataset.getItemCount(groupIndex)
                    if (itemCount > 0) {
                        item {
                            // The header text comes from the group index. Only indexes 0 and 1
                            // have labels, and any other index throws.
                            ListHeader(Modifier, sharedWithMeGroupLabel(groupIndex))
                        }
                        // Rows are addressed in the flat item list. With 2 requests and 3 entries,
                        // group 1 starts at 2, so its row 0 is dataset[2].
                        val groupStartPosition = dataset.getGroupStartPosition(groupIndex)
                        // Each row also gets the requests state so it can find the contact who
                        // sent a request.
                        items(itemCount) { index ->
                            SharedWithMeRow(
                                dataset[index + groupStartPosition],
                                requests,
                                onAcceptShareRequest,
                                onDeclineShareRequest,
                                onEntryClick,
                                onEntryOptionsClick,
                            )
                        }
                    }
                }
            } else {
                // Without groups, the flat list is rendered in order with no headers.
                items(dataset.totalItemCount) { index ->
                    SharedWithMeRow(
                        dataset[index],
                        requests,
                        onAcceptShareRequest,
                        onDeclineShareRequest,
                        onEntryClick,
                        onEntryOptionsClick,
                    )
                }
            }
        },
    )
}

/**
 * Picks the row type by the item's runtime type. Items that are neither a request nor an
 * EntryRecord render nothing, because the when has no else branch.
 */
@Composable
private fun SharedWithMeRow(
    item: Any,
    requests: State<EntrySharesDataSet>,
    onAcceptShareRequest: (EntryShareRequest) -> Unit,
    onDeclineShareRequest: (EntryShareRequest) -> Unit,
    onEntryClick: (EntryRecord) -> Unit,
    onEntryOptionsClick: (EntryRecord) -> Unit,
) {
    when (item) {
        is EntryShareRequest -> {
            // The contact is looked up in the current requests data set by the request's userId.
            // The result is null while that data set has no value.
            val contact = requests.value?.getContact(item.userId)
            // A share request without entry ids renders nothing for this row.
            val entryIds = item.entryIds ?: return
            // Without a contact, the row shows a placeholder instead of an anonymous request.
            if (contact != null) {
                // A request for 3 entries shows the plural count label with 3. A request for one
                // entry shows the enter-code label.
                val description = if (entryIds.size > 1) {
                    stringResource(R.string.label_entry_count_plural, entryIds.size)
                } else {
                    stringResource(R.string.label_enter_code_to_access)
                }
                IncomingShareRequestRow(
                    contact = contact,
                    label = description,
                    onAccept = { onAcceptShareRequest(item) },
                    onDecline = { onDeclineShareRequest(item) },
                )
            } else {
                EntryRecordRowPlaceholder()
            }
        }

        is EntryRecord -> EntryRecordRow(
            entryRecord = item,
            showActionButton = true,
            onClick = onEntryClick,
            onActionClick = onEntryOptionsClick,
        )
    }
}

/**
 * Chooses among four outcomes. A non-empty value shows the list, and an empty value shows
 * emptyContent with the padding. With no value, a State.Error shows the error screen with a retry
 * action, and any other state shows loadingContent in a LazyColumn.
 */
@Composable
private fun <T, D : IndexBasedDataHolder<out T>> SharesListContent(
    modifier: Modifier = Modifier,
    state: State<D?>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onRetry: () -> Unit = {},
    emptyContent: @Composable (PaddingValues) -> Unit = {},
    loadingContent: LazyListScope.(State<D?>) -> Unit = {},
    content: LazyListScope.(D) -> Unit = {},
) {
    // The value is read once into a local so the null and empty checks and the content call all
    // see the same data set.
    val value = state.value
    if (value != null) {
        if (!value.isEmpty()) {
            LazyColumn(modifier = modifier, contentPadding = contentPadding) {
                content(value)
            }
        } else {
            emptyContent(contentPadding)
        }
    } else {
        if (state is State.Error) {
            // The context is read during composition so the spec lambda can resolve the retry
            // label with getString.
            val context = LocalContext.current
            ErrorMessageScreen(modifier, state.error) { errorSpec ->
                ErrorStateSpec.withActionOrIgnore(errorSpec, context.getString(R.string.action_retry), onRetry)
            }
        } else {
            // Loading placeholders are drawn in a LazyColumn with the same padding as the real
            // list.
            LazyColumn(modifier = modifier, contentPadding = contentPadding) {
                loadingContent(state)
            }
        }
    }
}

/**
 * Maps the two group indexes produced by combinedDataSet to their header strings.
 */
@Composable
private fun sharedWithMeGroupLabel(groupIndex: Int): String {
    val labelResId = when (groupIndex) {
        0 -> R.string.label_unlock_to_access
        1 -> R.string.label_have_access
        else -> throw IllegalStateException()
    }
    return stringResource(labelResId)
}

/**
 * Combines the shared entries and the incoming share requests into one grouped data set,
 * with the requests group placed before the entries group.
 */
internal fun combinedDataSet(
    entries: IndexBasedDataSet<EntryRecord, EntryDataSetRule>?,
    requests: EntrySharesDataSet?,
): DefaultGroupedDataSet<out Any, Unit>? {
    // The two-group layout is built only when both sources have a value.
    if (entries != null && requests != null) {
        if (entries.isEmpty() && requests.isEmpty()) {
            // When both are empty, the result is an empty, ungrouped data set, so
            // SharesListContent shows the empty content.
            return DefaultGroupedDataSet(Unit, emptyList(), GroupInfo.NO_GROUPS)
        }
        // Requests come before entries in the flat list, and the group sizes are given in the same
        // order. For 2 requests and 3 entries, the list has 5 items and group sizes [2, 3].
        return DefaultGroupedDataSet(
            Unit,
            sequenceOf(requests.asSequence(), entries.asSequence()).flatten().toList(),
            GroupInfo(intArrayOf(requests.totalItemCount, entries.totalItemCount)),
        )
    }
    // With only entries loaded, all of them go into a data set whose GroupInfo is built from the
    // single entry count.
    if (entries != null) {
        return DefaultGroupedDataSet(Unit, entries.entries(), GroupInfo(entries.totalItemCount))
    }
    // With only requests loaded, the same single-count layout holds just the requests.
    if (requests != null) {
        return DefaultGroupedDataSet(Unit, requests.entries(), GroupInfo(requests.totalItemCount))
    }
    // With neither source loaded, the result is null.
    return null
}

/**
 * Builds the contacts tab content only when all three data sets have a value. Otherwise it returns
 * null. When all three are empty, it returns the shared empty instance instead of three empty
 * lists.
 */
internal fun ContactContent.Companion.fromDataSets(
    requests: GroupedDataSet<Invite, InviteDataSetRule>?,
    pending: GroupedDataSet<Invite, InviteDataSetRule>?,
    contacts: GroupedDataSet<Contact, ContactDataSetRule>?,
): ContactContent? {
    if (requests != null && pending != null && contacts != null) {
        if (requests.isEmpty() && pending.isEmpty() && contacts.isEmpty()) {
            return empty
        }
        return ContactContent(requests.entries(), pending.entries(), contacts.entries())
    }
    return null
}
