/*
 * Renders the outcome of sharing a batch of entries with one recipient. Results are grouped by
 * ShareOperationGroup. CreateEntrySharesScreen splits the incoming group map into a success set
 * and an ordered list of failure groups. It shows a loading screen until there is something to
 * report, then a scrolling list with a headline, a success summary and one bordered card per
 * failure group. Each card can expand into its own scrollable list of entries and offers retry
 * actions for recoverable groups. The top bar shows the item count and an animated progress bar,
 * and the Done button stays in its loading state until the progress reports completion.
 */
package com.jallevo.pass

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jallevo.CredentialsEntryData
import com.jallevo.TopAppBarContainer
import com.jallevo.compose.material3.Gravity
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.ScrollAwareContainer
import com.jallevo.compose.material3.rememberScrollSource
import com.jallevo.pass.shares.ShareOperationGroup
import com.jallevo.pass.shares.ShareOperationGroup.Companion.isRecoverableError
import com.jallevo.pass.ui.shares.R
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.DefaultSmallTopAppBar
import com.jallevo.utils.ProgressState
import com.jallevo.utils.SnapshotProgressState
import com.jallevo.utils.State
import com.jallevo.utils.horizontal
import com.jallevo.utils.isCompleted
import com.jallevo.utils.progress
import kotlinx.coroutines.delay
import kotlin.time.Instant
import java.net.UnknownHostException

/**
 * The map values in items are never read, so only the map's size and keys matter: the size goes
 * into the title and the error labels. errorGroups supplies the grouping, and progress drives the
 * headline, the bar and the Done button.
 */
@Composable
fun CreateEntrySharesScreen(
    modifier: Modifier = Modifier,
    recipient: String?,
    items: Map<EntryRecord, *>?,
    errorGroups: Map<ShareOperationGroup, Set<EntryRecord>>?,
    progress: ProgressState?,
    onRetryClick: (EntryRecord) -> Unit,
    onRetryAllClick: (Set<EntryRecord>) -> Unit,
    onDoneClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // The remember is keyed on the map instance, so a new errorGroups map rebuilds the derived
    // state. A map with no Success key yields an empty set rather than null.
    val successEntries by remember(errorGroups) {
        derivedStateOf { errorGroups?.get(ShareOperationGroup.Success) ?: emptySet() }
    }
    // The fixed order NetworkError, NoLongerExists, UnknownError sets the top-to-bottom order of
    // the error cards, and groups absent from the map are skipped. Success and any other group,
    // such as Loading, never become cards. This also keeps the else branches of errorCardLabel and
    // errorCardDescription from being reached through this screen.
    val failedGroups by remember(errorGroups) {
        derivedStateOf {
            listOf(
                ShareOperationGroup.NetworkError,
                ShareOperationGroup.NoLongerExists,
                ShareOperationGroup.UnknownError
            ).mapNotNull { group ->
                errorGroups?.get(group)?.let { group to it }
            }
        }
    }
    // Content appears only once a success or failure group exists. For example, a map holding only
    // a Loading group still shows the loading screen.
    if (recipient == null || items == null || (failedGroups.isEmpty() && successEntries.isEmpty())) {
        LoadingScreen()
    } else {
        val listState = rememberLazyListState()
        // The same list state feeds the lazy list and the scroll-aware bottom bar, so the Done
        // container reacts to scrolling of the result list.
        val containerState = rememberScrollSource(listState)
        val insets = WindowInsets.horizontal()
        // Done keeps loading while progress is null or not completed, because the check is against
        // a non-true value rather than against false.
        Scaffold(
            modifier = modifier,
            topBar = {
                MultiShareAppBar(
                    itemCount = items.size,
                    progress = progress?.progress ?: 0f,
                    onBackClick = onBackClick
                )
            },
            bottomBar = {
                ScrollAwareContainer(
                    containerColor = MaterialTheme.colorScheme.background,
                    scrollSource = containerState,
                    gravity = Gravity.Bottom,
                ) { _ ->
                    LoadingButton(
                        modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 24.dp),
                        loading = progress?.isCompleted != true,
                        text = stringResource(R.string.action_done),
                        onClick = onDoneClick,
                    )
                }
            },
            contentWindowInsets = insets
        ) { contentPadding ->
            LazyColumn(
                modifier = Modifier
                    .padding(contentPadding)
                    .fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The headline reads "sharing" until progress completes. After completion it
                // reports an error if any failure group is present, otherwise success.
                item {
                    Text(
                        modifier = Modifier.padding(start = 24.dp, top = 36.dp, end = 24.dp),
                        text = stringResource(
                            if (progress?.isCompleted == true) {
                                if (failedGroups.isNotEmpty()) {
                                    R.string.label_error_sharing_items
                                } else {
                                    R.string.label_items_shared
                                }
                            } else {
                                R.string.label_sharing_items
                            }
                        ),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }

                // The Success key cannot collide with the error card keys, since failedGroups
                // never contains Success. That keeps every lazy-list key unique.
                item(key = ShareOperationGroup.Success) {
                    // With no progress the total falls back to 0, so the summary can read as "n of
                    // 0" until progress arrives.
                    SuccessGroupItem(
                        modifier = Modifier.animateItem(),
                        recipient = recipient,
                        total = progress?.total?.toInt() ?: 0,
                        entries = successEntries,
                    )
                }

                // Expanded inline into this LazyColumn, so each error card is a sibling item after
                // the success summary.
                addErrorGroups(
                    currentOutputs = items,
                    groups = failedGroups,
                    onRetryClick = onRetryClick,
                    onRetryAllClick = onRetryAllClick
                )
            }
        }
    }
}

/**
 * In preview mode the data is static: 5 shared entries, 50 network failures and 1 no-longer-exists
 * entry. Otherwise it starts with no failures and animates both the failure count and the
 * progress.
 */
@Composable
@Preview(showBackground = true)
fun ShareEntriesScreenPreview(preview: Boolean = true) {
    // Simulate multiple items to test row rendering.
    val entries = remember { (1..61L).associateWith { previewEntry(it) } }
    // Simulate items that were shared.
    val successfullyShared = remember { (1..5L).map { entries.getValue(it) }.toSet() }
    // Simulate items that did not get shared.
    var loadedWithError by remember {
        // Starting at 50 in preview mode fills the failure list at once. Starting at 0 lets the
        // LaunchedEffect below add failures one by one.
        mutableStateOf(if (preview) 50 else 0)
    }
    // Failed entries use ids starting at 6 so they never overlap the successes at ids 1 to 5. With
    // loadedWithError = 3 this gives ids 6, 7 and 8.
    val remainingEntries = remember(loadedWithError) {
        (0..<loadedWithError).map { entries.getValue(6L + it) }.toSet()
    }
    val loadingEntry = remember { setOf(entries.getValue(61L)) }

    if (!preview) {
        // Keyed on remainingEntries, which changes whenever loadedWithError changes. Each
        // increment therefore restarts the effect, making a loop that adds one failure every 500
        // ms until there are 50.
        LaunchedEffect(remainingEntries) {
            // Add one more failed entry after a short delay.
            delay(500)
            if (loadedWithError < 50) loadedWithError++
        }
    }
    // Counts down from id 50 and shrinks as failures grow: loadedWithError = 2 gives ids 50, 49
    // and 48. From 5 failures upward the range is empty.
    val notSharableEntries = remember(loadedWithError) {
        (0..<(5 - loadedWithError)).map { entries.getValue(50L - it) }.toSet()
    }
    val currentOutputs: Map<EntryRecord, State<*>?> = remember(
        successfullyShared,
        remainingEntries,
        loadingEntry,
        notSharableEntries
    ) {
        // buildMap keeps the last value put for a key, so an entry present in two sets takes the
        // state of the later loop.
        buildMap {
            successfullyShared.forEach { record -> put(record, State.Loaded(Unit)) }
            remainingEntries.forEach { record ->
                put(
                    record,
                    State.Error<Unit>(UnknownHostException())
                )
            }
            // The entry with id 61 is given a generic Exception error. It is grouped under
            // NoLongerExists below.
            loadingEntry.forEach { record -> put(record, State.Error<Unit>(Exception())) }
            notSharableEntries.forEach { record -> put(record, State.Loading<Unit>()) }
        }
    }
    // Keyed on the map size, so the progress object and its total are recreated only when the
    // number of entries changes.
    val currentProgress = remember(currentOutputs.size) {
        SnapshotProgressState().apply {
            total = currentOutputs.size.toULong()
            // In preview mode, with the initial 50 failures, elapsed is 55 against a total of 56
            // entries. The progress is then neither 0 nor 1, so the app bar's progress bar is
            // visible.
            if (preview) elapsed = (successfullyShared.size + remainingEntries.size).toULong()
        }
    }
    var progress by remember { mutableStateOf(0UL) }
    if (!preview) {
        // Keyed on progress, so each step below restarts the effect. This ticks every 250 ms from
        // 0 up to the entry count, then wraps back to 0.
        LaunchedEffect(progress, currentProgress) {
            delay(250)
            progress = if (progress < currentOutputs.size.toULong()) progress + 1UL else 0UL
            currentProgress.elapsed = progress
        }
    }

    // Only non-empty sets get a key. This matches how the screen treats a missing group: as absent
    // rather than empty.
    val errorGroups = remember(
        successfullyShared,
        remainingEntries,
        notSharableEntries,
        loadingEntry
    ) {
        buildMap {
            if (successfullyShared.isNotEmpty()) put(
                ShareOperationGroup.Success,
                successfullyShared
            )
            if (remainingEntries.isNotEmpty()) put(
                ShareOperationGroup.NetworkError,
                remainingEntries
            )
            if (loadingEntry.isNotEmpty()) put(
                ShareOperationGroup.NoLongerExists,
                loadingEntry
            )
            // The Loading group is put in the map but never shown as a card, because the screen's
            // failedGroups excludes it.
            if (notSharableEntries.isNotEmpty()) put(
                ShareOperationGroup.Loading,
                notSharableEntries
            )
        }
    }

    // The retry callbacks act on the failure counter. A single retry removes one failure and Retry
    // all clears them. In non-preview mode the effect above then adds failures again.
    CreateEntrySharesScreen(
        recipient = "someguy@example.com",
        items = currentOutputs,
        progress = currentProgress,
        onRetryClick = { loadedWithError-- },
        onRetryAllClick = { loadedWithError = 0 },
        onDoneClick = {},
        onBackClick = {},
        errorGroups = errorGroups
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MultiShareAppBar(
    modifier: Modifier = Modifier,
    itemCount: Int,
    progress: Float,
    onBackClick: () -> Unit
) {
    // A 250 ms tween smooths the jumps between progress updates.
    val animateProgress by animateFloatAsState(
        targetValue = progress,
        label = "MultiShareAppBar progress animation",
        animationSpec = tween(250)
    )
    TopAppBarContainer(modifier = modifier) { _ ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
        ) {
            DefaultSmallTopAppBar(
                title = stringResource(
                    R.string.label_multi_share_count_format,
                    itemCount
                ),
                onNavigationClick = onBackClick
            )
            // The bar is hidden at exactly 0 and exactly 1. That covers a null progress, which the
            // caller maps to 0, as well as a finished run.
            if (progress != 0f && progress != 1f) {
                LinearProgressIndicator(
                    progress = animateProgress,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

@Composable
private fun SuccessGroupItem(
    modifier: Modifier = Modifier,
    recipient: String,
    total: Int,
    entries: Set<EntryRecord>,
) {
    // Fills the format string with the success count, the total from progress and the recipient,
    // in that order.
    Text(
        modifier = modifier.padding(start = 24.dp, top = 36.dp, end = 24.dp),
        text = stringResource(
            R.string.description_multi_shares_success_format,
            entries.size,
            total,
            recipient
        ),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge,
    )
}

private fun LazyListScope.addErrorGroups(
    currentOutputs: Map<EntryRecord, *>,
    groups: List<Pair<ShareOperationGroup, Set<EntryRecord>>>,
    onRetryClick: (EntryRecord) -> Unit,
    onRetryAllClick: (Set<EntryRecord>) -> Unit,
) {
    // Keying by group keeps each card's remembered state, such as its expanded flag, attached to
    // the same group when groups appear or disappear.
    items(groups, key = { it.first }) { (group, entries) ->
        ErrorGroupItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .animateItem(),
            group = group,
            entries = entries,
            items = currentOutputs,
            onRetryClick = onRetryClick,
            onRetryAllClick = onRetryAllClick
        )
    }
}

@Composable
private fun ErrorGroupEntryList(
    modifier: Modifier = Modifier,
    entries: Set<EntryRecord>,
    group: ShareOperationGroup,
    onRetryClick: (EntryRecord) -> Unit,
) {
    Column(modifier = modifier) {
        HorizontalDivider()
        // weight with fill = false lets the nested list take at most the remaining height of the
        // card instead of demanding unbounded height. A vertically scrolling lazy list needs that
        // bound inside another lazy list.
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            // Rows are keyed by entry id, and their order follows the set's iteration order.
            items(entries.toList(), key = { it.id }) { entry ->
                EntryRecordRow(
                    modifier = Modifier.animateItem(),
                    entryRecord = entry,
                    actionIcon = if (group.isRecoverableError()) Icons.Filled.Refresh else null,
                    onClick = onRetryClick,
                )
            }
        }
        HorizontalDivider()
    }
}

@Composable
private fun ErrorGroupRetryButton(
    modifier: Modifier = Modifier,
    groupEntries: Set<EntryRecord>,
    onRetryAllClick: (Set<EntryRecord>) -> Unit
) {
    FilledTonalButton(
        modifier = modifier,
        onClick = { onRetryAllClick(groupEntries) },
    ) {
        Text(text = stringResource(R.string.action_retry))
    }
}

@Composable
private fun ErrorGroupExpandButton(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onToggle: (Boolean) -> Unit
) {
    // The button reports the current state, and the caller inverts it to toggle.
    TextButton(onClick = { onToggle(expanded) }) {
        Icon(
            imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = "More button arrow icon."
        )
        Text(modifier = Modifier.padding(start = 8.dp), text = stringResource(id = R.string.label_more))
    }
}

@Composable
private fun ErrorGroupItem(
    modifier: Modifier = Modifier,
    group: ShareOperationGroup,
    entries: Set<EntryRecord>,
    items: Map<EntryRecord, *>,
    onRetryClick: (EntryRecord) -> Unit,
    onRetryAllClick: (Set<EntryRecord>) -> Unit,
) {
    val density = LocalDensity.current
    // Starts unspecified, so the first layout has no height cap. After the first positioning pass,
    // the parent's height becomes the card's maximum, and the card recomposes with that bound.
    var maxHeight by remember { mutableStateOf(Dp.Unspecified) }
    Card(
        modifier = modifier
            .heightIn(max = maxHeight)
            // Limit the card to the height of its parent so that the entry list can scroll.
            .onGloballyPositioned { coordinates ->
                maxHeight = coordinates.parentLayoutCoordinates?.let { parent ->
                    with(density) { parent.size.height.toDp() }
                } ?: Dp.Unspecified
            },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.error),
    ) {
        Row(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
            Icon(
                imageVector = Icons.Filled.Warning,
                contentDescription = "Share error group icon.",
                tint = MaterialTheme.colorScheme.error,
            )
            Column(modifier = Modifier.padding(start = 16.dp)) {
                Text(
                    text = group.errorCardLabel(entries.size, items.size),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = group.errorCardDescription(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        var isExpanded by remember { mutableStateOf(false) }
        // weight with fill = false passes the card's height limit down to the expanded list, so a
        // long list scrolls inside the card rather than stretching it.
        AnimatedVisibility(
            visible = isExpanded,
            modifier = Modifier
                .padding(top = 8.dp)
                .weight(1f, fill = false),
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            ErrorGroupEntryList(
                entries = entries,
                group = group,
                onRetryClick = onRetryClick,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            ErrorGroupExpandButton(
                expanded = isExpanded,
                onToggle = { isExpanded = !it },
            )

            // Retry all is offered only for recoverable groups and sends the group's whole entry
            // set.
            if (group.isRecoverableError()) {
                ErrorGroupRetryButton(
                    modifier = Modifier.padding(start = 16.dp),
                    groupEntries = entries,
                    onRetryAllClick = onRetryAllClick,
                )
            }
        }
    }
}

/**
 * Both format arguments go to each string: the failed count of this group and the total number of
 * entries. Groups other than the three error groups throw.
 */
@Composable
private fun ShareOperationGroup.errorCardLabel(failedCount: Int, totalCount: Int): String =
    stringResource(
        when (this) {
            ShareOperationGroup.NoLongerExists -> R.string.error_items_not_shared_does_not_exist
            ShareOperationGroup.NetworkError -> R.string.error_items_not_shared_network_error
            ShareOperationGroup.UnknownError -> R.string.error_items_not_shared_format
            else -> throw IllegalStateException("Error group not handled in UI.")
        },
        failedCount,
        totalCount
    )

/**
 * Uses the same three-way mapping as errorCardLabel, and any other group throws.
 */
@Composable
private fun ShareOperationGroup.errorCardDescription(): String =
    stringResource(
        when (this) {
            ShareOperationGroup.NoLongerExists -> R.string.error_description_items_share_does_not_exist
            ShareOperationGroup.NetworkError -> R.string.error_description_items_share_no_network
            ShareOperationGroup.UnknownError -> R.string.error_description_items_share_general
            else -> throw IllegalStateException("Error group not handled in UI.")
        }
    )

/**
 * Every preview entry gets the same timestamps and credentials, so only the id and the title vary
 * between rows.
 */
private fun previewEntry(id: Long): EntryRecord {
    val created = Instant.fromEpochSeconds(-3217862419201L, 999_999_999L)
    val modified = Instant.fromEpochSeconds(-3217862419201L, 999_999_999L)
    val data = CredentialsEntryData(
        title = "Entry $id",
        username = "someguy@example.com",
        password = "1234",
    )
    return EntryRecord(id, created, modified, true, true, OptionsContainer(1L), 2L, data)
}
