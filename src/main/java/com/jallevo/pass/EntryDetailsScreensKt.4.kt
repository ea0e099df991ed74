package com.jallevo.pass

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.ui.entries.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State

@Composable
private fun EntryNotLoadedContent(
    state: State<*>,
    contentPadding: PaddingValues,
    onRetry: () -> Unit,
) {
    // Loaded reaches this point only when the data set held no first entry, so it is shown as a
    // missing entry rather than as a failure. None draws nothing.
    when (state) {
        is State.Loading -> {
            EntryDetailsScreenPlaceholder(contentPadding)
        }
        is State.Loaded -> {
            ErrorMessageScreen(
                modifier = Modifier.padding(contentPadding),
                state = ErrorStateSpec(
                    stringResource(R.string.error_entry_does_not_exist),
                ),
            )
        }
        is State.Error -> {
            // The retry label is built with context.getString inside the spec lambda, so the
            // context is read here during composition.
            val context = LocalContext.current
            ErrorMessageScreen(
                modifier = Modifier.padding(contentPadding),
                throwable = state.error,
            ) { spec ->
                ErrorStateSpec.withActionOrIgnore(spec, context.getString(R.string.action_retry), onRetry)
            }
        }
        is State.None -> {
        }
    }
}

@Composable
private fun EntryOptionsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
    }
}

@Composable
private fun EntryPasswordConfigurationButton(
    password: String,
    onClick: (String) -> Unit = {},
) {
    val focusManager = LocalFocusManager.current
    // Focus is cleared (not forced) before the callback, so an active text field finishes its edit
    // and gives up the keyboard before the password action runs.
    OutlinedButton(
        onClick = {
            focusManager.clearFocus(false)
            onClick(password)
        }
    ) {
        // A blank password (empty or whitespace only) offers generation. Any other value offers
        // configuration of the existing one.
        val label = if (password.isBlank()) {
            stringResource(R.string.label_generate_strong_password)
        } else {
            stringResource(R.string.label_configure_password)
        }
        Text(label)
    }
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun EntryPreviewScreen(
    entryDataSetState: State<EntryRecordDataSet>,
    manageTagsState: State<ManageTagsState>,
    contactState: State<GroupedDataSet<Contact, ContactDataSetRule>>,
    sharesDataState: State<EntrySharesDataSet>,
    onOptionsClick: () -> Unit = {},
    onEditClick: () -> Unit = {},
    onNavigationClick: () -> Unit = {},
    onRetry: () -> Unit = {},
    onShareClick: (ShareMetadata) -> Unit = {},
    onExpandToggle: () -> Unit = {},
    onShowAllSharesClick: () -> Unit = {},
) {
    // Only the first record of the data set is shown. It is null while loading, on error, or when
    // the set is empty, and all of these fall through to EntryNotLoadedContent.
    val entryRecord: EntryRecord? = entryDataSetState.value?.entries()?.firstOrNull()
    val sharedContact: Contact? = contactState.value?.entries()?.firstOrNull()

    DefaultTopBarScaffold(
        title = entryRecord?.data?.title ?: "",
        actions = {
            if (entryRecord != null) {
                // The options menu is offered only once a record exists.
                EntryOptionsButton(onClick = onOptionsClick)
            }
        },
        onNavigationClick = onNavigationClick,
        floatingActionButton = {
            if (entryRecord != null && entryRecord.permissions.contains(EntryPermission.CanModify)) {
                FloatingActionButton(
                    onClick = onEditClick,
                    containerColor = MaterialTheme.colorScheme.primary,
                ) {
                    Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                }
            }
        },
    ) { contentPadding ->
        when (entryRecord) {
            is EntryRecord -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(contentPadding),
                    contentPadding = PaddingValues(bottom = 72.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    item(entryRecord.id) {
                        Text(
                            modifier = Modifier
                                .animateItemPlacement()
                                .padding(horizontal = 16.dp)
                                .padding(top = 16.dp),
                            text = stringResource(R.string.header_entry_values),
                            style = MaterialTheme.typography.titleMedium
                        )

                        // Values are passed as a count plus an index lookup into
                        // shownEntryValueRecords. The title is passed separately and falls back to
                        // empty.
                        EntryValueSection(
                            valueSectionCount = entryRecord.shownEntryValueRecords.size,
                            entryValueKey = stringResource(id = R.string.hint_title),
                            value = entryRecord.data?.title ?: ""
                        ) { index ->
                            entryRecord.shownEntryValueRecords[index]
                        }
                    }
                    item(entryRecord.id) {
                        val allTags: List<Tag>? = manageTagsState.value?.tags
                        // Keyed on the tags state's own record, so the entry's tags are recomputed
                        // only when that record changes, not on every recomposition. A missing
                        // record or missing tags gives an empty list.
                        val entryTags: List<Tag> =
                            remember(manageTagsState.value?.entryRecord) { manageTagsState.value?.entryRecord?.data?.tags ?: emptyList() }
                        BackgroundBoxOutlined(
                            modifier = Modifier
                                .animateItemPlacement()
                                .background(MaterialTheme.colorScheme.background),
                            topCornerProvider = {
                                if (allTags?.isEmpty() == true) {
                                    24.dp
                                } else {
                                    8.dp
                                }
                            },
                            bottomCornerProvider = { 8.dp },
                            borderColor = { MaterialTheme.colorScheme.outlineVariant },
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            Row(
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(id = R.string.title_tags),
                                    style = MaterialTheme.typography.titleLarge,
                                )
                                Spacer(modifier = Modifier.weight(1f))
                                // Expanded means the tags are loaded and non-empty. The
                                // right-pointing arrow turns to 90° (down) when expanded and to
                                // -90° (up) otherwise.
                                val selected = allTags?.isEmpty() == false
                                Icon(
                                    modifier = Modifier
                                        .rotate(
                                            animateFloatAsState(
                                                targetValue = if (selected) 90f else -90f,
                                                label = "tagDetails1"
                                            ).value
                                        )
                                        .clickable { onExpandToggle() }
                                        .padding(8.dp),
                                    imageVector = Icons.Default.KeyboardArrowRight,
                                    contentDescription = null
                                )
                            }

                            AnimatedContent(targetState = allTags?.isEmpty() == false, label = "tagDetails2") { selected ->
                                if (selected) {
                                    FlowRow(modifier = Modifier.padding(start = 16.dp)) {
                                        // A true selected state implies allTags is non-null. Only
                                        // tags attached to this entry are drawn, in the order of
                                        // the full tag list.
                                        allTags!!.filter { it in entryTags }.forEach {
                                            Tag(tag = it, modifier = Modifier.padding(8.dp))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    item(entryRecord.id) {
                        // The latest shares value is read through rememberUpdatedState, so the
                        // contact check below uses the current data set.
                        val entrySharesDataSet by rememberUpdatedState(sharesDataState.value)
                        // The shared-by-me block shows only when the first contact is among this
                        // entry's shares, matched by contact id. It stays hidden while the shares
                        // are still null.
                        val sharedContactSharedByMe: Contact? = sharedContact?.takeIf {
                            entrySharesDataSet?.entries()?.any { share -> share.contact.id == it.id } == true
                        }
                        if (sharedContactSharedByMe != null) {
                            SharedByMeContent(
                                modifier = Modifier
                                    .animateItemPlacement()
                                    .background(MaterialTheme.colorScheme.background),
                                entryRecord = entryRecord,
                                contact = sharedContactSharedByMe,
                                onContactClicked = { onShareClick(ShareMetadata(sharedContactSharedByMe, entryRecord)) },
                                onShowAllShares = { onShowAllSharesClick() }
                            )
                        }
                    }
                    item(entryRecord.id) {
                        // An empty shares data set maps to null here, just like one that hasn't
                        // loaded yet, so both show the loading subtitle and keep the list
                        // collapsed. The empty-list branches below apply only when the set reports
                        // isNotEmpty but entries() returns no items.
                        val allShares = sharesDataState.value?.takeIf { it.isNotEmpty }?.entries()
                        BackgroundBoxOutlined(
                            modifier = Modifier
                                .animateItemPlacement()
                                .background(MaterialTheme.colorScheme.background),
                            topCornerProvider = {
                                if (allShares?.isEmpty() == true) {
                                    24.dp
                                } else {
                                    8.dp
                                }
                            },
                            bottomCornerProvider = { 24.dp },
                            borderColor = { MaterialTheme.colorScheme.outlineVariant },
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            Row(
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column {
                                    Text(
                                        text = stringResource(id = R.string.header_shared_items),
                                        style = MaterialTheme.typography.titleLarge,
                                    )
                                    AnimatedContent(
                                        targetState = allShares,
                                        label = "sharedItemsSubtitle",
                                        transitionSpec = { fadeIn() togetherWith fadeOut() }
                                    ) { shares ->
                                        when {
                                            shares == null -> {
                                                Text(
                                                    text = stringResource(R.string.message_loading),
                                                    style = MaterialTheme.typography.labelMedium,
                                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                                )
                                            }
                                            shares.isEmpty() -> {
                                                Text(
                                                    text = stringResource(R.string.title_not_shared),
                                                    style = MaterialTheme.typography.labelMedium,
                                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                                )
                                            }
                                            else -> {
                                                // The count is both the plural selector and the
                                                // format argument. For example, 3 shares choose the
                                                // plural form for 3 and print 3.
                                                Text(
                                                    text = pluralStringResource(
                                                        R.plurals.count_shared_items,
                                                        shares.size.toInt(),
                                                        shares.size.toInt()
                                                    ),
                                                    style = MaterialTheme.typography.labelMedium,
                                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                                )
                                            }
                                        }
                                    }
                                }

                                Spacer(modifier = Modifier.weight(1f))
                                // Expansion follows the same rule as the tags arrow: expanded only
                                // for a non-null, non-empty share list.
                                val selected = allShares != null && allShares.isNotEmpty()
                                Icon(
                                    modifier = Modifier
                                        .rotate(
                                            animateFloatAsState(
                                                targetValue = if (selected) 90f else -90f,
                                                label = "sharedItemsDetails1"
                                            ).value
                                        )
                                        .clickable { onExpandToggle() }
                                        .padding(8.dp),
                                    imageVector = Icons.Default.KeyboardArrowRight,
                                    contentDescription = null
                                )
                            }

                            AnimatedContent(targetState = allShares?.isEmpty() == false, label = "sharedItemsDetails2") { selected ->
                                if (selected) {
                                    Column(
                                        modifier = Modifier
                                            .padding(horizontal = 16.dp),
                                        verticalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // Shares are listed newest first by creation time.
                                        val sharedItemData = allShares!!.sortedByDescending { it.created }
                                        sharedItemData.forEach { share ->
                                            SharedListItem(
                                                modifier = Modifier
                                                    .animateItemPlacement()
                                                    .clip(MaterialTheme.shapes.large)
                                                    .clickable(
                                                        role = Role.Button,
                                                        onClick = {
                                                            onShareClick(
                                                                ShareMetadata(
                                                                    contact = share.contact,
                                                                    entryRecord = entryRecord
                                                                )
                                                            )
                                                        },
                                                    ),
                                                contactName = share.contact.user?.let {
                                                    // The current user is labelled "Me". Other users
                                                    // show their full name, or the unknown label when
                                                    // that name is empty. A contact with no user shows
                                                    // its email.
                                                    if (it.isMineUser) {
                                                        "Me"
                                                    } else {
                                                        it.fullName.takeIf { str -> str.isNotEmpty() } ?: stringResource(id = R.string.unknown)
                                                    }
                                                } ?: share.contact.email,
                                                contactAvatarUrl = share.contact.user?.userpic,
                                                dateAndTime = formatDateAndTime(LocalConfiguration.current, share.created)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    item(entryRecord.id) {
                        // Contacts whose user is flagged with isContactViewActionUser get the
                        // restricted-access message instead of recovery. A missing email formats
                        // as empty.
                        val isContactViewActionUser = sharedContact?.user?.isContactViewActionUser ?: false
                        if (isContactViewActionUser) {
                            RestrictedAccessContent(
                                modifier = Modifier.animateItemPlacement(),
                                message = stringResource(id = R.string.message_premium_user_limit, sharedContact?.email ?: "")
                            )
                        } else {
                            // Recovery content needs both non-empty recovery questions and a
                            // shared contact. The owner email prefers the user's email over the
                            // contact's.
                            val recoveryState = entryDataSetState.value?.entries()?.firstOrNull()?.data?.recovery?.takeIf { it.questions.isNotEmpty() }
                            if (recoveryState != null && sharedContact != null) {
                                RecoveryContentPublic(
                                    modifier = Modifier.animateItemPlacement(),
                                    recoveryData = recoveryState.questions,
                                    ownerEmail = sharedContact.user?.email ?: sharedContact.email,
                                    ownerFullName = sharedContact.user?.fullName,
                                    onRequestAccess = onRetry
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                EntryNotLoadedContent(
                    entryDataSetState,
                    contentPadding,
                    onRetry
                )
            }
        }
    }
}
