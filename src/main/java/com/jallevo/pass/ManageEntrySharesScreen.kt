/*
 * Draws a screen that lists the people an entry is shared with: a top bar with sync indicators and
 * a title, a share button, and a body driven by a State of EntrySharesDataSet.
 * ManageEntrySharesScreen builds the scaffold and passes the state and click callbacks unchanged
 * to ManageSharesContent. That function chooses between a loaded list, an empty-state message, an
 * error screen and placeholder rows. For a loaded list, it sorts the entries into pending requests
 * and accepted shares, each paired with its contact, and each group becomes its own
 * header-plus-rows section of a LazyColumn.
 */
package com.jallevo.pass

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import com.jallevo.EmptyStateScreen
import com.jallevo.TopAppBarContainer
import com.jallevo.pass.illustrations.emptyShares as EmptyShares
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.ui.shares.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.DefaultSmallTopAppBar
import com.jallevo.utils.State
import com.jallevo.utils.horizontal
import com.jallevo.utils.statusBarHeight

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ManageEntrySharesScreen(
    syncState: SubscriptionChannelState,
    state: State<EntrySharesDataSet>,
    onContentSyncRetry: () -> Unit,
    onBackClick: () -> Unit,
    onShareClick: () -> Unit,
    onMoreShareRequestOptionsClick: (EntryShareRequest) -> Unit,
    onMoreEntryShareOptionsClick: (EntryShare) -> Unit,
    onShareRequestItemClick: (EntryShareRequest) -> Unit,
    onEntryShareItemClick: (EntryShare) -> Unit
) {
    Scaffold(
        contentWindowInsets = WindowInsets.horizontal(),
        topBar = {
            TopAppBarContainer {
                // animateContentSize lets the bar height change smoothly when the sync indicators
                // above the title appear or disappear.
                Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
                    val statusBarHeight = WindowInsets.statusBarHeight()
                    // Keyed on the status bar height, so a new PaddingValues is made only when
                    // that height changes, not on every recomposition.
                    val topContentPadding = remember(statusBarHeight) {
                        PaddingValues(top = statusBarHeight)
                    }
                    // Gets the status bar padding so the indicators sit below the system bar, with
                    // the title bar stacked under them.
                    TopAppBarContentSyncIndicators(
                        syncState = syncState,
                        contentPadding = topContentPadding,
                        onContentSyncRetry = onContentSyncRetry
                    )

                    DefaultSmallTopAppBar(
                        title = stringResource(id = R.string.label_shared_with),
                        onNavigationClick = onBackClick
                    )
                }
            }
        },
        floatingActionButton = {
            if (state.value != null) {
                // Shown only once the state holds a data set, so sharing cannot start while
                // loading or after an error without data.
                FloatingActionButton(
                    onClick = onShareClick,
                    containerColor = MaterialTheme.colorScheme.primary
                ) {
                    // A null contentDescription leaves the icon unannounced by accessibility
                    // services.
                    Icon(imageVector = Icons.Default.Share, contentDescription = null)
                }
            }
        },
        content = { padding ->
            ManageSharesContent(
                padding = padding,
                state = state,
                onMoreShareRequestOptionsClick = onMoreShareRequestOptionsClick,
                onShareRequestItemClick = onShareRequestItemClick,
                onMoreEntryShareOptionsClick = onMoreEntryShareOptionsClick,
                onEntryShareItemClick = onEntryShareItemClick
            )
        }
    )
}

@Composable
private fun ManageSharesContent(
    padding: PaddingValues,
    state: State<EntrySharesDataSet>,
    onMoreShareRequestOptionsClick: (EntryShareRequest) -> Unit,
    onShareRequestItemClick: (EntryShareRequest) -> Unit,
    onMoreEntryShareOptionsClick: (EntryShare) -> Unit,
    onEntryShareItemClick: (EntryShare) -> Unit,
) {
    // A non-null value wins over the state type, so cached data is still shown even if the state
    // is also an Error.
    val dataSet = state.value
    if (dataSet != null) {
        val entries = dataSet.entries()
        // A loaded but empty data set gets the empty-state message instead of an empty list.
        if (entries.isEmpty()) {
            EmptyStateScreen(
                title = stringResource(id = R.string.title_empty_shares_content),
                message = stringResource(id = R.string.body_empty_shared_by_me),
                image = rememberVectorPainter(PCloudPassIllustrations.EmptyShares)
            )
        } else {
            // Both lists are keyed on dataSet, so a new data set starts with fresh empty lists
            // rather than adding to the old ones.
            val entryShares =
                remember(dataSet) { mutableStateListOf<Pair<EntryShare, Contact>>() }
            val shareRequests =
                remember(dataSet) { mutableStateListOf<Pair<EntryShareRequest, Contact>>() }

            // Splits the entries into accepted shares and pending share requests, each paired with its contact.
            LaunchedEffect(dataSet) {
                // The effect runs after the first composition, so the first frame of a new data
                // set shows only the trailing spacer. Because the lists are snapshot state, each
                // append triggers a recomposition that adds rows, and rows keep the order of
                // dataSet.entries(). An entry that is neither type goes into neither list.
                for (entry in dataSet.entries()) {
                    when (entry) {
                        is EntryShare -> {
                            val contact = dataSet.getContact(entry.userId)
                            entryShares += entry to contact
                        }

                        is EntryShareRequest -> {
                            val contact = dataSet.getContact(entry.userId)
                            shareRequests += entry to contact
                        }
                    }
                }
            }

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = padding
            ) {
                // Pending requests are listed above accepted shares, and a group with no items is
                // left out together with its header.
                if (shareRequests.isNotEmpty()) {
                    entryShareRequestsSection(
                        items = shareRequests,
                        onMoreShareRequestOptionsClick = onMoreShareRequestOptionsClick,
                        onShareRequestItemClick = onShareRequestItemClick
                    )
                }

                if (entryShares.isNotEmpty()) {
                    entrySharesSection(
                        items = entryShares,
                        onMoreEntryShareOptionsClick = onMoreEntryShareOptionsClick,
                        onEntryShareItemClick = onEntryShareItemClick
                    )
                }

                // The spacer is always added as the last item, even when both sections are empty.
                item {
                    spacerItem()
                }
            }
        }
    } else if (state is State.Error) {
        ErrorMessageScreen(
            throwable = state.error
        )
    } else {
        // Fills the screen with placeholder rows while no data and no error are present.
        ManageSharesPlaceholderListContent(
            modifier = Modifier.fillMaxSize(),
            padding = padding
        )
    }
}

@Composable
private fun ManageSharesPlaceholderListContent(
    modifier: Modifier = Modifier,
    padding: PaddingValues,
    count: Int = 5
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = padding,
    ) {
        // With the default count of 5, five placeholder contact rows are drawn, each given its
        // index.
        items(
            count = count,
            itemContent = { placeholderContactRow(it) }
        )
    }
}


/**
 * Adds one header item and then one row per request-contact pair, reading each pair by index from
 * the snapshot list.
 */
private fun LazyListScope.entryShareRequestsSection(
    items: List<Pair<EntryShareRequest, Contact>>,
    onMoreShareRequestOptionsClick: (EntryShareRequest) -> Unit,
    onShareRequestItemClick: (EntryShareRequest) -> Unit,
) {
    item {
        notConfirmedHeader()
    }
    items(items.size) { index ->
        val (request, contact) = items[index]
        // The subtitle is a fixed note that the security code is not confirmed, and the leading
        // slot uses the share icon rather than a contact avatar.
        ContactEntryRow(
            item = request,
            title = { contact.email },
            subtitle = { stringResource(id = R.string.description_no_security_code_confirmation) },
            leading = { shareLeadingIcon() },
            trailing = {
                IconButton(onClick = { onMoreShareRequestOptionsClick(request) }) {
                    // The overflow button passes this row's own request, so the options menu knows
                    // which request was chosen.
                    Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                }
            },
            onClick = onShareRequestItemClick
        )
    }
}

/**
 * Mirrors the request section for accepted shares, under a separate header.
 */
private fun LazyListScope.entrySharesSection(
    items: List<Pair<EntryShare, Contact>>,
    onMoreEntryShareOptionsClick: (EntryShare) -> Unit,
    onEntryShareItemClick: (EntryShare) -> Unit,
) {
    item {
        haveAccessHeader()
    }
    items(items.size) { index ->
        val (share, contact) = items[index]
        // The subtitle lambda gets the row item and shows the label of its permissions, so each
        // share shows its own access level, and the leading slot shows the contact's avatar built
        // from the email.
        ContactEntryRow(
            item = share,
            title = { contact.email },
            subtitle = { it.permissions.getLabel() },
            leading = { ContactAvatar(email = contact.email) },
            trailing = {
                IconButton(onClick = { onMoreEntryShareOptionsClick(share) }) {
                    // Passes this row's share to the options callback, separately from the row
                    // click handled by onEntryShareItemClick.
                    Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                }
            },
            onClick = onEntryShareItemClick
        )
    }
}
