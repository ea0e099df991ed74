/*
 * Renders a browsable list of entry records ordered and grouped by a data-set rule, with loading,
 * error and empty states. The public composables get their view models from Koin. They give the
 * data-set source its first rule once, keep the stored sort options in step with the source's
 * current rule, and pass plain state down to a Scaffold-based screen. That screen shows the list
 * only when a data set exists and the initial sync has finished. Otherwise it shows an error with
 * a retry action, or placeholder rows. Sort changes travel back up as new rules built from the
 * current one, and an active selection can pause data-set updates.
 */
package com.jallevo.pass

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.EmptyStateScreen
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.SelectionState
import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.illustrations.SaveYourFirstItem
import com.jallevo.pass.ui.entries.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.navigation.currentViewModelStoreOwner
import com.jallevo.utils.State as DataState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import org.koin.androidx.compose.koinViewModel

/**
 * Writes to the flag that EntrySortMenu remembers, so the dropdown recomposes as expanded.
 */
private fun openSortMenu(sortMenuOpen: MutableState<Boolean>) {
    sortMenuOpen.value = true
}

/**
 * Called both when the menu is dismissed and before an item's choice is reported, so the menu
 * never stays open after a selection.
 */
private fun closeSortMenu(sortMenuOpen: MutableState<Boolean>) {
    sortMenuOpen.value = false
}

/**
 * Calls reload inside the DataSetSource companion scope, the same way the rule lookups below reach
 * the rule. It backs the error screen's retry action.
 */
internal fun reloadDataSet(source: DataSetSource<*, *>) {
    with(DataSetSource) { source.reload() }
}

/**
 * Built once from every EntryOrderBy constant, in declaration order. The sort menu offers each of
 * these except the one in effect.
 */
private val AllOrderOptions = EntryOrderBy.values().toList()

/**
 * Resolves the data-set, sort-settings and subscription view models from one store owner, so
 * callers that pass the same owner share the same instances. Subscription state starts as
 * Initializing until the merged channel flow emits.
 */
@Composable
fun EntryBrowseScreen(
    modifier: Modifier = Modifier,
    viewModelStoreOwner: ViewModelStoreOwner = currentViewModelStoreOwner(),
    initialRule: EntryDataSetRule? = EntryDataSetRule.AllEntries,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit = {},
    entryRecordRow: @Composable (EntryRecord) -> Unit,
    listHeader: LazyListScope.(DataState<EntryRecordDataSet>) -> Unit = {},
    listFooter: LazyListScope.(DataState<EntryRecordDataSet>) -> Unit = {},
    emptyContent: @Composable (DataState<EntryRecordDataSet>) -> Unit = {},
    onRuleChange: LazyListScope.(EntryDataSetRule) -> Unit = defaultEmptyState(),
) {
    val model = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = viewModelStoreOwner)
    val settingsModel = koinViewModel<EntryDataSortOptionSettingsViewModel>(viewModelStoreOwner = viewModelStoreOwner)

    val subscriptionModel =
        koinViewModel<EntrySubscriptionChannelsViewModel>(viewModelStoreOwner = viewModelStoreOwner)
    val subscriptionState by subscriptionModel.mergedChannelState.collectAsState(
        SubscriptionChannelState.Initializing
    )

    EntryBrowseScreen(
        modifier = modifier,
        dataSetSource = model,
        sortOptionSettings = settingsModel,
        syncState = subscriptionState,
        initialRule = initialRule,
        topBar = topBar,
        bottomBar = bottomBar,
        entryRecordRow = entryRecordRow,
        listHeader = listHeader,
        listFooter = listFooter,
        emptyContent = emptyContent,
        onRuleChange = onRuleChange,
    )
}

/**
 * Links a data-set source to persisted sort settings. It seeds the first rule, mirrors rule
 * changes into the settings, and turns sort and retry events into calls on the source.
 */
@Composable
fun EntryBrowseScreen(
    modifier: Modifier = Modifier,
    dataSetSource: DataSetSource<EntryRecordDataSet, EntryDataSetRule>,
    sortOptionSettings: EntryDataSortOptionSettings,
    syncState: SubscriptionChannelState,
    initialRule: EntryDataSetRule? = EntryDataSetRule.AllEntries,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit = {},
    entryRecordRow: @Composable (EntryRecord) -> Unit,
    listHeader: LazyListScope.(DataState<EntryRecordDataSet>) -> Unit = {},
    listFooter: LazyListScope.(DataState<EntryRecordDataSet>) -> Unit = {},
    emptyContent: @Composable (DataState<EntryRecordDataSet>) -> Unit = {},
    onRuleChange: LazyListScope.(EntryDataSetRule) -> Unit = defaultEmptyState(),
) {
    // Holds updatesPaused, not visibility; it is negated below. For example, paused = true gives
    // isContentVisible = false, which becomes showContent = false and then sortingEnabled = false,
    // so both sort buttons are disabled while updates are paused.
    val isContentVisible by dataSetSource.updatesPaused.collectAsState()
    // Seeds a rule only when the source has none and the caller supplied one. Once a rule exists,
    // later recompositions skip the effect, so a rule chosen by the user is not overwritten.
    if (with(DataSetSource) { dataSetSource.rule } == null && initialRule != null) {
        LaunchedEffect(Unit) {
            // Copies the initial rule but takes its sort options from the saved settings and turns
            // grouping on, so the first list uses the last sort the user saved and arrives
            // grouped.
            DataSetSource.setRule(dataSetSource, initialRule.newBuilder().apply {
                sortOptions = sortOptionSettings.sortOptions
                groupEntries = true
            }.build())
        }
    }
    val dataSetState by dataSetSource.dataSetState.collectAsState()
    // Keyed on the source, so it restarts only when a different source is passed in. Every emitted
    // rule that has sort options writes them to the settings; a null rule or null sort options are
    // skipped.
    LaunchedEffect(dataSetSource) {
        dataSetSource.currentRule.collect {
            it?.sortOptions?.let { sortOptions -> sortOptionSettings.sortOptions = sortOptions }
        }
    }

    EntryBrowseScreen(
        modifier = modifier,
        state = dataSetState,
        subscriptionState = syncState,
        isContentVisible = !isContentVisible,
        topBar = topBar,
        bottomBar = bottomBar,
        entryRecordRow = entryRecordRow,
        listHeader = listHeader,
        listFooter = listFooter,
        emptyContent = emptyContent,
        onRuleChange = onRuleChange,
        onSortChange = { newRule ->
            DataSetSource.setRule(dataSetSource, newRule)
            with(DataSetSource) { dataSetSource.rule }?.sortOptions?.let {
                // Reads the rule back from the source after setting it, so the settings receive
                // what the source holds rather than the requested rule. The collector above may
                // write the same value again.
                sortOptionSettings.sortOptions = it
            }
        },
        onRetry = { reloadDataSet(dataSetSource) },
    )
}

/**
 * Wraps the content in a Scaffold. The empty-content slot is placed in the floating-action-button
 * position and receives the current state. Header and footer are wrapped in lambdas that capture
 * the state, so the content layer takes no-argument list builders.
 */
@Composable
private fun EntryBrowseScreen(
    modifier: Modifier = Modifier,
    state: DataState<EntryRecordDataSet>,
    subscriptionState: SubscriptionChannelState = SubscriptionChannelState.Initializing,
    isContentVisible: Boolean = true,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    entryRecordRow: @Composable (EntryRecord) -> Unit = {},
    listHeader: LazyListScope.(DataState<EntryRecordDataSet>) -> Unit = {},
    listFooter: LazyListScope.(DataState<EntryRecordDataSet>) -> Unit = {},
    emptyContent: @Composable (DataState<EntryRecordDataSet>) -> Unit = {},
    onRuleChange: LazyListScope.(EntryDataSetRule) -> Unit = {},
    onSortChange: (EntryDataSetRule) -> Unit = {},
    onRetry: () -> Unit = {},
) {
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        floatingActionButton = { emptyContent(state) },
    ) { contentPadding ->
        BrowseScreenContent(
            contentPadding = contentPadding,
            state = state,
            subscriptionState = subscriptionState,
            showContent = isContentVisible,
            entryRecordRow = entryRecordRow,
            onRuleChange = onRuleChange,
            listHeader = { listHeader(state) },
            listFooter = { listFooter(state) },
            onSortChange = onSortChange,
            onRetry = onRetry,
        )
    }
}

/**
 * Chooses one of three displays: the list when data is ready, an error screen for DataState.Error,
 * or placeholder rows for everything else.
 */
@Composable
private fun BrowseScreenContent(
    contentPadding: PaddingValues = PaddingValues(),
    state: DataState<EntryRecordDataSet>,
    subscriptionState: SubscriptionChannelState = SubscriptionChannelState.Initializing,
    showContent: Boolean = true,
    entryRecordRow: @Composable (EntryRecord) -> Unit = {},
    onRuleChange: LazyListScope.(EntryDataSetRule) -> Unit = {},
    listHeader: LazyListScope.() -> Unit = {},
    listFooter: LazyListScope.() -> Unit = {},
    onSortChange: (EntryDataSetRule) -> Unit = {},
    onRetry: () -> Unit = {},
) {
    // Providing null turns off the overscroll effect for everything inside, the list included.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        val dataset = state.value

        // Both conditions are required. For example, a data set that is already present while
        // isInitialSync is still true falls through to the else branch, which shows placeholders
        // unless the state is an error.
        if (dataset != null && !subscriptionState.isInitialSync) {
            LazyColumn(contentPadding = contentPadding) {
                // A non-empty data set adds header and row items. An empty one hands its rule to
                // onRuleChange, which by default adds one full-size empty-state item chosen from
                // the rule's filters.
                if (!dataset.isEmpty()) {
                    addEntryListItems(dataset, showContent, onSortChange, entryRecordRow)
                } else {
                    onRuleChange(dataset.rule)
                }
                // Add some blank space that matches the FAB size.
                item {
                    Spacer(modifier = Modifier.height(80.dp))
                }
            }
        } else {
            // Only reached when there is no data set or the initial sync is still running, so an
            // error never replaces a list that can be shown.
            if (state is DataState.Error) {
                val context = LocalContext.current
                ErrorMessageScreen(
                    throwable = state.error,
                    transform = { errorSpec ->
                        with(ErrorStateSpec) {
                            // Passes the localized retry label and onRetry through the
                            // ErrorStateSpec companion scope. onRetry reloads the data set.
                            errorSpec.withActionOrIgnore(context.getString(R.string.action_retry), onRetry)
                        }
                    },
                )
            } else {
                EntryRecordRowPlaceholderList(contentPadding = contentPadding)
            }
        }
    }
}

/**
 * Shows the current ordering as a text button that opens a dropdown of the other orderings, and
 * shows the direction as an arrow that reports onDismiss when tapped. The caller uses onDismiss to
 * flip the direction. Both buttons follow sortingEnabled, and the arrow loses its primary tint
 * when sorting is disabled.
 */
@Composable
private fun EntrySortMenu(
    by: EntryOrderBy,
    descending: Boolean,
    sortingEnabled: Boolean = true,
    onOrderSelected: (EntryOrderBy) -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered per composition of this menu, so it starts closed again if the header item leaves
    // composition, for example when it is scrolled out of the lazy list.
    val sortMenuOpen = remember { mutableStateOf(false) }

    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = { openSortMenu(sortMenuOpen) }, enabled = sortingEnabled) {
            Text(stringResource(getLabelResource(by)))
        }

        IconButton(onClick = onDismiss, enabled = sortingEnabled) {
            Icon(
                imageVector = if (descending) Icons.Filled.ArrowDownward else Icons.Filled.ArrowUpward,
                contentDescription = null,
                tint = if (sortingEnabled) MaterialTheme.colorScheme.primary else LocalContentColor.current,
            )
        }

        DropdownMenu(
            expanded = sortMenuOpen.value,
            onDismissRequest = { closeSortMenu(sortMenuOpen) },
            offset = DpOffset((-40).dp, (-40).dp),
        ) {
            AllOrderOptions.forEach {
                // The current ordering is not offered again.
                if (by != it) {
                    DropdownMenuItem(
                        text = { Text(stringResource(getLabelResource(it))) },
                        onClick = {
                            closeSortMenu(sortMenuOpen)
                            onOrderSelected(it)
                        },
                    )
                }
            }
        }
    }
}

/**
 * The grouped path adds, for each group, a header item followed by that group's rows. Each row is
 * read at the group's start position plus its index within the group. For example, with group
 * sizes 2 and 3 starting at 0 and 2, the second row of group 1 reads dataset[3]. With no groups,
 * rows come straight from one entries snapshot.
 */
private fun LazyListScope.addEntryListItems(
    dataset: GroupedDataSet<EntryRecord, EntryDataSetRule>,
    sortingEnabled: Boolean = true,
    onRuleChange: (EntryDataSetRule) -> Unit = {},
    entryRecordRow: @Composable (EntryRecord) -> Unit = {},
) {
    val rule = dataset.rule
    if (dataset.groupCount > 0) {
        // Precondition: a data set with groups must have sort options in its rule, or the !!
        // throws.
        val ordering = dataset.rule.sortOptions!!
        repeat(dataset.groupCount) { groupIndex ->
            val groupKey = dataset.getGroupKey(groupIndex)

            item {
                // Header labels are always derived from the first ordering key, which is the key
                // that the groups are formed by.
                val descriptor = getGroupLabel(
                    by = ordering.ordering.first(),
                    key = groupKey,
                )
                ListHeader(
                    label = descriptor,
                    content = {
                        // Only the first group header carries the sort controls.
                        if (groupIndex == 0) {
                            EntrySortMenu(
                                by = ordering.ordering.first(),
                                descending = ordering.descending,
                                sortingEnabled = sortingEnabled,
                                onOrderSelected = {
                                    onRuleChange(rule.newBuilder().apply {
                                        // Builds a copy of the current rule in which only the
                                        // ordering changes through orderBy; the direction is kept.
                                        sortOptions = ordering.newBuilder().apply { orderBy(it) }.build()
                                    }.build())
                                },
                                onDismiss = {
                                    onRuleChange(rule.newBuilder().apply {
                                        // Builds a copy of the current rule with the direction
                                        // inverted and the ordering kept, so each tap on the arrow
                                        // toggles between ascending and descending.
                                        sortOptions = ordering.newBuilder().apply { descending = !descending }.build()
                                    }.build())
                                },
                            )
                        }
                    },
                )
            }

            // The start offset is read outside the items block, so each row lambda only adds its
            // local index to it.
            val groupOffset = dataset.getGroupStartPosition(groupIndex)
            items(count = dataset.getItemCount(groupIndex)) {
                val tripEntry = dataset[groupOffset + it]
                entryRecordRow(tripEntry)
            }
        }

    } else {
        // Taken once when the items are declared, so the item count and every lookup inside the
        // row lambdas use the same list.
        val snapshot = dataset.entries()
        items(snapshot.size) {
            val tripEntry = snapshot[it]
            entryRecordRow(tripEntry)
        }
    }
}

private fun defaultEmptyState(): LazyListScope.(EntryDataSetRule) -> Unit = { rule ->
    item {
        // A WithType filter or searched keywords count as a search, so the text changes to a
        // no-results message instead of the first-item prompt.
        val noSearchResults = rule.filters.any { filter ->
            filter is WithType || filter is WithKeywords
        }
        val title = if (noSearchResults) {
            R.string.label_search_results_empty_screen
        } else {
            R.string.title_browse_screen_empty_state
        }
        val subtitle = if (noSearchResults) {
            R.string.subtitle_browse_screen_no_filter_results
        } else {
            R.string.subtitle_browse_screen_empty_state
        }
        // fillParentMaxSize sizes the single item to the list's viewport, so the empty state fills
        // the screen even though it lives inside the LazyColumn.
        EmptyStateScreen(
            Modifier.fillParentMaxSize(),
            stringResource(id = title),
            stringResource(id = subtitle),
            rememberVectorPainter(PCloudPassIllustrations.SaveYourFirstItem),
        )
    }
}

@Composable
private fun getGroupLabel(by: EntryOrderBy, key: Any?): String = when (by) {
    // Title groups use the keys "0-9" and "Other" for localized labels. Any other key is shown as
    // is and must be a String, or the cast throws.
    EntryOrderBy.TITLE -> when (key) {
        "0-9" -> stringResource(R.string.label_zero_to_nine)
        "Other" -> stringResource(R.string.label_other)
        else -> key as String
    }

    // Date groups are keyed by a Long count of months back from now: 0 and 1 get fixed labels, and
    // any other value N is labelled with the month and year N months back. For example, key 3
    // names the month three months earlier. A key that is not a Long throws
    // ClassCastException.
    EntryOrderBy.DATE_MODIFIED, EntryOrderBy.DATE_CREATED -> when (val month = key as Long) {
        0L -> stringResource(R.string.label_this_month)
        // Months beyond the last one are computed from the current clock each time a header
        // composes, so a label can move forward when the month changes.
        1L -> stringResource(R.string.label_last_month)
        else -> LocalDateTime.now().minus(month, ChronoUnit.MONTHS)
            .format(dateTimeFormatter)
    }
}

/**
 * A when expression over the enum with no else branch must cover every constant, so adding an
 * EntryOrderBy value fails to compile here until it gets a label.
 */
private fun getLabelResource(by: EntryOrderBy): Int = when (by) {
    EntryOrderBy.TITLE -> R.string.label_title
    EntryOrderBy.DATE_MODIFIED -> R.string.label_modified
    EntryOrderBy.DATE_CREATED -> R.string.label_created
}

/**
 * Built once. The pattern names the month and year only, so month labels carry no day.
 */
private val dateTimeFormatter =
    DateTimeFormatter.ofPattern("MMMM yyyy")

/**
 * Pauses data-set updates while a selection is active and resumes them when it ends. Because it
 * checks updatesPaused first, pause and resume are only called when the state actually differs. A
 * pause also disables the sort controls, through the chain in EntryBrowseScreen.
 */
@Composable
fun PauseUpdatesWhileSelectionIsActive(
    dataSetSource: DataSetSource<*, *>,
    selectionState: SelectionState<*, *>,
) {
    // Read during composition so that a change in selection restarts the effect below. The effect
    // reads the live value again when it runs.
    val selectionActive = selectionState.selectionActive
    LaunchedEffect(selectionActive) {
        // Reruns whenever selectionActive flips. If the selection is active and updates are
        // running, they are paused. If the selection is inactive, paused updates are resumed.
        if (selectionState.selectionActive && !dataSetSource.updatesPaused.value) {
            dataSetSource.pauseUpdates()
        } else if (!selectionState.selectionActive && dataSetSource.updatesPaused.value) {
            dataSetSource.resumeUpdates()
        }
    }
}
