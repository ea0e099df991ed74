package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.pass.fields.CredentialEntryPasswordTextField
import com.jallevo.pass.fields.CredentialEntryUrlTextField
import com.jallevo.pass.fields.UsernameTextField
import com.jallevo.pass.ui.entries.R
import java.text.DateFormat
import java.util.Date
import unnamed.d71
import unnamed.k69
import unnamed.ob4
import unnamed.qb4
import unnamed.r61
import unnamed.rb4
import unnamed.ur3
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import com.jallevo.EntryData
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State
import com.jallevo.validators.ValidationException
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.CompositionLocalProvider
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.fields.DynamicStringValidationErrorMessageResolver
import com.jallevo.pass.fields.LocalValidationErrorMessageResolver
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.ui.widgets.ErrorMessageScreen
import unnamed.InputBlockingElement
import unnamed.ItemCollection
import unnamed.ItemCollectionFactory
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.Role
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jallevo.pass.fields.SecureNoteEntryValueTextField

/**
 * Username, password and URL fields for a credential entry. Edits write straight into the
 * builder's fields and its URL list.
 */
@Composable
private fun CredentialEntryFields(
    modifier: Modifier = Modifier,
    builder: CredentialsEntryBuilder,
    isEditing: Boolean,
    isEnabled: Boolean,
    onPasswordConfigurationChanged: (String) -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.label_login_details),
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            color = r61.c,
            style = k69.a.current.j
        )

        UsernameTextField(
            value = builder.username ?: "",
            isEditing = isEditing,
            isEnabled = isEnabled,
            onValueChange = { builder.username = it }
        )

        CredentialEntryPasswordTextField(
            value = builder.password,
            isEditing = isEditing,
            isEnabled = isEnabled,
            onValueChange = { builder.password = it }
        )

        // The password configuration button appears only in edit mode.
        if (isEditing) {
            EntryPasswordConfigurationButton(
                password = builder.password,
                onPasswordConfigurationChanged = onPasswordConfigurationChanged
            )
        }

        val addressRows = builder.urls
        // In view mode the URL header and rows appear only when at least one address exists; in
        // edit mode they always appear.
        if (isEditing || addressRows.isNotEmpty()) {
            Text(
                text = stringResource(id = R.string.label_url_address),
                modifier = Modifier.padding(top = if (isEditing) 16.dp else 8.dp, bottom = 16.dp),
                color = r61.c,
                style = k69.a.current.j
            )
            addressRows.forEachIndexed { index, address ->
                CredentialEntryUrlTextField(
                    value = address,
                    onValueChange = { addressRows[index] = it },
                    isEditing = isEditing,
                    isEnabled = isEnabled,
                    onRemove = {
                        if (addressRows.size > 1) {
                            // Removing shifts later rows down one index, and each row's callbacks
                            // capture the index from this composition pass.
                            addressRows.removeAt(index)
                        } else {
                            // The last row is cleared instead of removed, so at least one address
                            // field remains.
                            addressRows[index] = ""
                        }
                    },
                    onOpen = { urlString: String ->
                        context.openUrl(urlString) {
                            // Shown only when openUrl invokes this fallback.
                            Toast.makeText(
                                context,
                                R.string.error_cant_open_url,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                )
            }

            // Three address rows is the cap; the add button is hidden once it is reached.
            if (isEditing && addressRows.size < 3) {
                // While editing there is always at least one address row.
                if (addressRows.isEmpty()) {
                    addressRows.add("")
                }
                TextButton(
                    onClick = { addressRows.add("") },
                    modifier = Modifier.padding(bottom = 8.dp),
                    enabled = addressRows.size < 3
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.add_24px),
                        contentDescription = "",
                        tint = LocalContentColor.current,
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun RowScope.DateItem(
    date: ob4,
    label: String,
    labelColorIndex: TextAlign
) {
    // weight(1f) makes the two dates in DatesItem split the row width evenly.
    Column(
        modifier = Modifier.padding(top = 16.dp).weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(),
            color = r61.c,
            textAlign = labelColorIndex,
            style = k69.a.current.k
        )
        // Short date style in the default locale, built again on every recomposition.
        val dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT)
        Text(
            text = dateFormatter.format(Date.from(qb4.a(date))),
            modifier = Modifier.fillMaxWidth(),
            color = d71.a.current.q,
            fontWeight = ur3.j,
            textAlign = labelColorIndex,
            style = k69.a.current.k
        )
    }
}

@Composable
private fun DatesItem(
    modifier: Modifier = Modifier,
    createdDate: ob4 = rb4.a_4.a(),
    modifiedDate: ob4 = rb4.a_4.a()
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            modifier = Modifier.padding(top = 24.dp),
            thickness = 0.5.dp
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)
        ) {
            // The created date sits on the left half, left-aligned; the modified date mirrors it
            // on the right.
            DateItem(createdDate, stringResource(R.string.label_entry_date_created), labelColorIndex = TextAlign.Left)
            DateItem(modifiedDate, stringResource(R.string.label_entry_date_modified), labelColorIndex = TextAlign.Right)
        }
    }
}

@Composable
fun EditEntryScreen(
    entryLoadingState: State<EntryRecordDataSet?>,
    builder: EntryDataBuilder<out EntryData>?,
    actionsState: State<*> = State.None(),
    manageTagsState: State<ManageTagsState?>,
    suggestedTagsState: State<ManageTagsState?>,
    manageTagsOperationState: State<*>,
    onTitleChanged: (String) -> Unit = {},
    onBack: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onReloadRequested: () -> Unit = {},
    onAddNewTagRequested: () -> Unit = {},
    onCreateNewTagRequested: (String) -> Unit = {},
) {

    // Entry data and builder must be both null or both non-null; any other pairing throws
    // IllegalArgumentException before anything is drawn.
    require((entryLoadingState.value == null) == (builder == null))

    // The title stays empty until a builder is available.
    val title = if (builder != null) "Edit ${builder.title}" else ""

    DefaultTopBarScaffold(
        title = title,
        onNavigationClick = onBack,
        actions = {
            // The finish button is hidden while saving and after validation errors
            if (builder != null && actionsState !is State.Loading ||
                actionsState is State.Error && actionsState.error !is ValidationException
            ) {
                // Reached when a builder exists and no save is loading, or on any error other than
                // ValidationException even without a builder, since && binds tighter than ||. The
                // focus manager is read here because a composition local cannot be read inside the
                // click lambda.
                val focusManager = LocalFocusManager.current
                FinishEditButton(
                    onFinishClicked = {
                        focusManager.clearFocus(false)
                        onDismiss()
                    }
                )
            }
        }
    ) { contentPadding ->
        if (builder != null) {
            // While the tag operation state is Loaded, no field content is composed, leaving only
            // the scaffold.
            if (manageTagsOperationState !is State.Loaded) {
                EntryFieldsContent(
                    contentPadding = contentPadding,
                    builder = builder,
                    manageTagsState = manageTagsState,
                    suggestedTagsState = suggestedTagsState,
                    manageTagsOperationState = manageTagsOperationState,
                    isEditMode = true,
                    actionsState = actionsState,
                    onDismiss = onDismiss,
                    onTitleChanged = onTitleChanged,
                    onAddNewTagRequested = onAddNewTagRequested,
                    onCreateNewTagRequested = onCreateNewTagRequested
                )
            }
        } else {
            // By the check above, a null builder means the loaded value is also null, so this
            // shows loading or failure with a reload action.
            EntryNotLoadedContent(entryLoadingState, contentPadding, onReloadRequested)
        }
    }
}

/**
 * Skeleton layout: a 2 dp progress bar above grey blocks drawn at 38% of the onSurface alpha.
 */
@Composable
private fun EntryDetailsScreenPlaceholder(
    contentPadding: PaddingValues,
    minItemCount: Int = 4,
    itemColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = .38f),
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
        )
        Spacer(modifier = Modifier.width(13.dp))
        LazyColumn(
            modifier = Modifier.padding(horizontal = 24.dp),
            contentPadding = PaddingValues(top = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The header row has a 56 dp icon block, and the name block takes the remaining width.
            item {
                // Entry icon and name
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                ) {
                    Box(
                        modifier = Modifier
                            .size(56.dp)
                            .background(itemColor, MaterialTheme.shapes.small)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .height(56.dp)
                            .weight(1f)
                            .background(itemColor, MaterialTheme.shapes.small)
                    )
                }
            }
            // Adds minItemCount rows of 56 dp, four by default, spaced 16 dp apart.
            items(minItemCount) {
                Box(
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                        .background(itemColor, MaterialTheme.shapes.small)
                )
            }
        }
    }
}

@Composable
private fun EntryFieldsContent(
    contentPadding: PaddingValues = PaddingValues(),
    builder: EntryDataBuilder<out EntryData>?,
    entryCategoryState: State<ManageTagsState> = State.None(),
    dataState: State<ManageTagsState> = State.None(),
    sharesDataSetState: State<EntrySharesDataSet> = State.None(),
    contentTransition: State<*> = State.None(),
    prevContact: Contact? = null,
    postReport: Boolean = true,
    taskKey: ItemCollection = ItemCollectionFactory.create(),
    userId: ItemCollection = ItemCollectionFactory.create(),
    isTwoPaneSupported: Boolean,
    newEntryMetadata: State<*>?,
    onRetry: () -> Unit = {},
    onTitleChanged: (String) -> Unit = {},
    onEditTitle: () -> Unit = {},
    onSubtitleChanged: (String) -> Unit = {},
    onShareAction: (ShareMetadata) -> Unit = {},
    onDismiss: () -> Unit = {},
    onDelete: () -> Unit = {},
) {
    // Validation messages in the fields are resolved with strings from the current Android
    // context.
    CompositionLocalProvider(
        LocalValidationErrorMessageResolver provides DynamicStringValidationErrorMessageResolver(
            LocalContext.current
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Either pending metadata or a pending content transition counts as loading, and both
            // drive the same overlay.
            val isLoading = newEntryMetadata is State.Loading || contentTransition is State.Loading
            val isValidationError =
                newEntryMetadata is State.Error && newEntryMetadata.error is ValidationException

            // Only non-validation errors replace the fields with the error screen; a
            // ValidationException keeps the fields on screen so the user can correct the input.
            if (newEntryMetadata is State.Error && !isValidationError) {
                val context = LocalContext.current
                ErrorMessageScreen(
                    error = newEntryMetadata.error,
                ) {
                    ErrorStateSpec.withActionOrIgnore(it, context.getString(R.string.action_retry)) { onRetry() }
                }
            } else {
                // Two-pane layout is turned off while loading, and the second-to-last flag before
                // the callbacks turns false on a validation error.
                EntryFields(
                    contentPadding,
                    builder,
                    entryCategoryState,
                    dataState,
                    sharesDataSetState,
                    prevContact,
                    postReport,
                    taskKey,
                    userId,
                    isTwoPaneSupported && !isLoading,
                    !isValidationError,
                    onTitleChanged,
                    onEditTitle,
                    onSubtitleChanged,
                    onShareAction,
                    onDismiss,
                    onDelete,
                )
                // Progress bar and dimmed overlay shown while loading
                AnimatedVisibility(
                    visible = isLoading,
                    enter = fadeIn(tween(durationMillis = 200, delayMillis = 300)),
                    exit = fadeOut(tween(durationMillis = 400, delayMillis = 100)),
                ) {
                    LinearProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .align(Alignment.TopCenter)
                    )
                    // The dim layer (alpha 0x32, about 20% black) also carries
                    // InputBlockingElement, so the fields cannot be edited while a load is in
                    // progress.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(Color(0x32000000))
                            .then(InputBlockingElement())
                    )
                }
            }
        }
    }
}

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

@Composable
private fun SecretNoteFields(
    modifier: Modifier,
    builder: SecureNoteEntryBuilder,
    enabled: Boolean,
    readonly: Boolean,
) {
    Column(modifier = modifier) {
        SecureNoteEntryValueTextField(
            value = builder.value,
            onValueChanged = remember(builder) { { value -> builder.value = value } },
            enabled = enabled,
            readOnly = readonly,
        )
    }
}

@Composable
private fun createEntryTitle(builder: EntryDataBuilder<out EntryData>): String {
    // This when has no else branch, so every builder subtype needs its own title here.
    return when (builder) {
        is CredentialsEntryBuilder -> stringResource(R.string.label_add_password)
        is PaymentsCardEntryBuilder -> stringResource(R.string.label_add_payment_card)
        is SecureNoteEntryBuilder -> stringResource(R.string.label_add_secure_note)
    }
}

/**
 * Every case that cannot be opened ends in onCannotOpen: a blank package name, no launch intent,
 * or no activity to handle the address.
 */
private fun Context.openUrl(url: String, onCannotOpen: () -> Unit = {}) {
    var uri = Uri.parse(url)
    // Addresses without a scheme are opened as web addresses.
    if (uri.scheme.isNullOrBlank()) {
        uri = uri.buildUpon().scheme("http").build()
    }
    try {
        when (uri.scheme) {
            // "app" and "androidapp" addresses carry a package name whose launcher activity is started.
            "app", "androidapp" -> {
                // A blank host counts as a missing package name.
                val packageName = uri.host?.takeUnless { it.isBlank() }
                if (packageName != null) {
                    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                    if (launchIntent != null) {
                        startActivity(launchIntent)
                    } else {
                        onCannotOpen()
                    }
                } else {
                    onCannotOpen()
                }
            }
            else -> startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    } catch (e: ActivityNotFoundException) {
        onCannotOpen()
    }
}
