/*
 * Shows one contact with the entries shared in each direction. ContactPreviewScreen takes the
 * first contact of the grouped data set and shows a spinner until it exists. It then lists a
 * header row for the contact, followed by two sections built by sharesSection, received shares
 * first. The top bar stacks the sync indicators over an app bar whose options button appears only
 * once the contact is loaded.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.utils.DefaultSmallTopAppBar
import com.jallevo.utils.State

/**
 * Written for this build from its caller (addContactPreviewNavigation): one contact, with the
 * sync indicators, the items the contact shares with this account and those shared with the
 * contact. A share opens its options; the bar's menu opens the contact's options.
 */
@Composable
internal fun ContactPreviewScreen(
    channelState: SubscriptionChannelState,
    contact: State<GroupedDataSet<Contact, ContactDataSetRule>>,
    receivedShares: State<EntrySharesDataSet>,
    sentShares: State<EntrySharesDataSet>,
    onRetryCallback: () -> Unit,
    onOpenShareCallback: (EntryShare) -> Unit,
    onOpenShareRequestCallback: (EntryShareRequest) -> Unit,
    onContactOptionsCallback: (Contact) -> Unit,
    onNavigateUpCallback: () -> Unit,
) {
    // An empty or still-loading data set gives null. Only the first item is used, even when there
    // are several.
    val target = contact.value?.takeIf { it.totalItemCount > 0 }?.get(0)
    Scaffold(
        topBar = {
            Column {
                TopAppBarContentSyncIndicators(syncState = channelState, contentPadding = PaddingValues(0.dp), onContentSyncRetry = onRetryCallback)
                // The title stays empty until the contact loads.
                DefaultSmallTopAppBar(
                    title = target?.email ?: "",
                    onNavigationClick = onNavigateUpCallback,
                    actions = {
                        if (target != null) {
                            // target is non-null in this branch, so the loaded contact is what the
                            // options callback receives.
                            IconButton(onClick = { onContactOptionsCallback(target) }) {
                                Icon(Icons.Default.MoreVert, contentDescription = null)
                            }
                        }
                    }
                )
            }
        }
    ) { padding ->
        if (target == null) {
            // The spinner stands only for the contact not yet being loaded; it does not reflect
            // the states of the shares.
            CircularProgressIndicator(Modifier.padding(padding).padding(16.dp))
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                item { ListItem(headlineContent = { Text(target.email) }, leadingContent = contactPlaceholderIconLambda) }
                sharesSection(receivedShares, sharedWithMeLabelLambda, onOpenShareCallback, onOpenShareRequestCallback)
                sharesSection(sentShares, sharedByMeLabelLambda, onOpenShareCallback, onOpenShareRequestCallback)
            }
        }
    }
}

private fun LazyListScope.sharesSection(
    shares: State<EntrySharesDataSet>,
    label: @Composable () -> Unit,
    onOpenShareCallback: (EntryShare) -> Unit,
    onOpenShareRequestCallback: (EntryShareRequest) -> Unit,
) {
    // A share state without a value, or with no items, adds no header, so a section appears only
    // when it has rows.
    val dataSet = shares.value ?: return
    if (dataSet.totalItemCount == 0) return
    item { ListItem(headlineContent = label) }
    // Rows are indexed over totalItemCount. A share shows its entry, and a share request shows
    // only its first entry. A request without entry ids, or metadata of any other type, produces
    // an empty row.
    items(dataSet.totalItemCount) { index ->
        when (val metadata = dataSet[index]) {
            is EntryShare -> EntryRecordRow(entryRecord = dataSet.getEntry(metadata.entryId), showActionButton = false,
                onClick = { onOpenShareCallback(metadata) })
            is EntryShareRequest -> metadata.entryIds?.firstOrNull()?.let { entryId ->
                EntryRecordRow(entryRecord = dataSet.getEntry(entryId), showActionButton = false,
                    onClick = { onOpenShareRequestCallback(metadata) })
            }
        }
    }
}
