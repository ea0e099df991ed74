/*
 * Compose screens that show, create and edit one credential, payment card or secure note entry.
 * The create and edit screens both go through EntryFieldsContent. It either draws the EntryFields
 * form under a loading overlay or puts an error screen in place of the form. Every field writes
 * straight into the mutable builder the caller passes in, so saving is left to the caller's
 * onDismiss. The preview screen takes the first record of a loaded data set and lays out its
 * values, dates, tags and shares as keyed LazyColumn items. For a loading, missing or failed
 * record it uses EntryNotLoadedContent instead. The tag and share sections hold no expand state of
 * their own: whether they open follows the data, and their arrows only report taps through
 * onExpandToggle.
 */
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
import kotlin.time.Clock
import kotlin.time.Instant
import kotlin.time.toJavaInstant
import androidx.compose.ui.text.font.FontWeight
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
import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import com.jallevo.CredentialsEntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import com.jallevo.RemovableChipsFlowRow
import com.jallevo.RemoveFilterChip
import com.jallevo.pass.fields.CopyFieldButton
import com.jallevo.pass.fields.CreditCardExpirationDateTextField
import com.jallevo.pass.fields.CreditCardHolderNameTextField
import com.jallevo.pass.fields.CreditCardNumberTextField
import com.jallevo.pass.fields.CreditCardPostalCodeTextField
import com.jallevo.pass.fields.CreditCardSecurityCodeTextField
import com.jallevo.pass.fields.EntryNoteTextField
import com.jallevo.pass.fields.EntryTitleTextField

/**
 * Credential part of the entry form, bound to a CredentialsEntryBuilder: username, password, an
 * optional password configuration button and up to three URL rows. Copy buttons appear only when
 * not editing, and isEnabled is handed to each field as its validation flag. The URL rows edit
 * builder.urls in place, so additions, removals and edits land straight in the builder the caller
 * later saves.
 */
@Composable
private fun CredentialEntryFields(
    modifier: Modifier = Modifier,
    builder: CredentialsEntryBuilder,
    isEditing: Boolean,
    isEnabled: Boolean,
    onPasswordConfigurationChanged: (String) -> Unit
) {
    // The context is captured during composition for openUrl and the toast, both of which run
    // later inside click callbacks.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.label_login_details),
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyLarge
        )

        // A null username is shown as an empty string. Typing writes the new text back, so a field
        // the user clears holds an empty string rather than null.
        UsernameTextField(
            value = builder.username ?: "",
            isCopyEnabled = !isEditing,
            isValidationEnabled = isEnabled,
            onValueChange = { builder.username = it }
        )

        // The password field writes back on every change, and the configuration button below reads
        // that same builder.password when it is clicked.
        CredentialEntryPasswordTextField(
            value = builder.password,
            isCopyEnabled = !isEditing,
            isValidationEnabled = isEnabled,
            onValueChange = { builder.password = it }
        )

        // The configuration button appears only while editing. It receives the password as it
        // stands at click time, so the caller can start from the current value or replace it.
        if (isEditing) {
            EntryPasswordConfigurationButton(
                password = builder.password,
                onClick = onPasswordConfigurationChanged
            )
        }

        // builder.urls is used as a mutable list: the row callbacks below set, remove and add
        // elements on it directly instead of building a copy.
        val addressRows = builder.urls
        // In read mode the URL header and rows are skipped entirely when the builder has no
        // addresses. While editing they always show, so there is somewhere to type.
        if (isEditing || addressRows.isNotEmpty()) {
            // The header sits 16 dp below the password configuration button while editing and 8 dp
            // below the password field otherwise.
            Text(
                text = stringResource(id = R.string.label_url_address),
                modifier = Modifier.padding(top = if (isEditing) 16.dp else 8.dp, bottom = 16.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyLarge
            )
            // Each row's callbacks capture its index, so a change in row 1 writes addressRows[1].
            // Rows are identified by position only, so after a removal the rows below move up one
            // index on the next composition.
            addressRows.forEachIndexed { index, address ->
                CredentialEntryUrlTextField(
                    value = address,
                    onUrlInputChange = { addressRows[index] = it },
                    isCopyEnabled = !isEditing,
                    isValidationEnabled = isEnabled,
                    trailingAction = {
                        if (addressRows.size > 1) {
                            // With more than one row, the trailing action drops this row: ["a",
                            // "b"] at index 0 becomes ["b"].
                            addressRows.removeAt(index)
                        } else {
                            // The last remaining row is cleared instead of removed, so ["a"]
                            // becomes [""] and the form keeps one row.
                            addressRows[index] = ""
                        }
                    },
                    onValueChange = { urlString: String ->
                        context.openUrl(urlString) {
                            // The lambda passed as onValueChange opens the row's string through
                            // openUrl. This toast is its failure path: openUrl calls it for an app
                            // address with no launchable package, and for any address that no
                            // activity handles.
                            Toast.makeText(
                                context,
                                R.string.error_cant_open_url,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                )
            }

            // Three rows is the cap. The add button and the empty-row seeding below apply only
            // while editing with fewer than three addresses, so once a third row exists the button
            // is gone.
            if (isEditing && addressRows.size < 3) {
                // While editing there is always at least one address row.
                if (addressRows.isEmpty()) {
                    // The empty row is added to builder.urls itself, not to a local copy, so it
                    // stays in the builder the caller saves.
                    addressRows.add("")
                }
                // Each tap appends one empty row. After the third row exists, the enclosing size
                // check hides this button on the next composition.
                TextButton(
                    onClick = { addressRows.add("") },
                    modifier = Modifier.padding(bottom = 8.dp),
                    enabled = addressRows.size < 3
                ) {
                    // The icon has an empty content description, so the button carries no spoken
                    // label of its own.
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

/**
 * One labelled date in a DatesItem row: the label above, the date below, both aligned by
 * labelColorIndex. The column takes an equal weighted share of the row's width.
 */
@Composable
private fun RowScope.DateItem(
    date: Instant,
    label: String,
    labelColorIndex: TextAlign
) {
    Column(
        modifier = Modifier.padding(top = 16.dp).weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.primary,
            textAlign = labelColorIndex,
            style = MaterialTheme.typography.bodyMedium
        )
        // Uses the short date style in the JVM default locale and creates the formatter on each
        // composition. The time of day is dropped, so two changes on the same day show the same
        // text. formatDateAndTime at the end of the file uses the configuration's locale instead.
        val dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT)
        // kotlin.time.Instant is converted to java.time.Instant and then to java.util.Date,
        // because DateFormat only formats Date values.
        Text(
            text = dateFormatter.format(Date.from(date.toJavaInstant())),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
            textAlign = labelColorIndex,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Created and modified dates under a thin divider. Both dates default to the moment of
 * composition, so a caller that omits them shows the current date twice.
 */
@Composable
private fun DatesItem(
    modifier: Modifier = Modifier,
    createdDate: Instant = Clock.System.now(),
    modifiedDate: Instant = Clock.System.now()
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
        // The created date is left-aligned and the modified date right-aligned, so each half of
        // the row holds one date.
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)
        ) {
            DateItem(createdDate, stringResource(R.string.label_entry_date_created), labelColorIndex = TextAlign.Left)
            DateItem(modifiedDate, stringResource(R.string.label_entry_date_modified), labelColorIndex = TextAlign.Right)
        }
    }
}

/**
 * Edit screen for an existing entry. The loaded data set and the builder arrive together. Once a
 * builder exists, the form is shown through EntryFieldsContent; until then, EntryNotLoadedContent
 * shows a skeleton, a not-found message or a retryable error. Saving happens in onDismiss, which
 * the top-bar finish button calls.
 */
@Composable
fun EditEntryScreen(
    entryLoadingState: State<EntryRecordDataSet?>,
    builder: EntryDataBuilder<out EntryData>?,
    actionsState: State<*> = State.None<Any>(),
    manageTagsState: State<ManageTagsState>,
    suggestedTagsState: State<ManageTagsState>,
    manageTagsOperationState: State<*>,
    onPasswordConfigurationChanged: (String) -> Unit = {},
    onBack: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onReloadRequested: () -> Unit = {},
    onManageTagsClick: () -> Unit = {},
    onTagClick: (String) -> Unit = {},
) {

    // Throws IllegalArgumentException unless the loaded value and the builder are both null or
    // both non-null. A loaded record without a builder, or a builder with nothing loaded, stops
    // composition here.
    require((entryLoadingState.value == null) == (builder == null))

    // The title is the literal "Edit " followed by the builder's current title, so it follows
    // edits to the title field. With no builder it is empty.
    val title = if (builder != null) "Edit ${builder.title}" else ""

    // The back arrow calls onBack, which is kept separate from the finish button's onDismiss.
    DefaultTopBarScaffold(
        title = title,
        onNavigationClick = onBack,
        actions = {
            // The finish button is hidden while saving and after validation errors
            if (builder != null && actionsState !is State.Loading ||
                actionsState is State.Error && actionsState.error !is ValidationException
            ) {
                // Because && binds tighter than ||, the button shows in two cases. One is when a
                // builder exists and no save is in progress. The other, even without a builder, is
                // when the action state holds an error other than ValidationException.
                val focusManager = LocalFocusManager.current
                // Focus is cleared before onDismiss, which ends input in the focused field and
                // hides the keyboard first. Passing false means a focused element is not forced to
                // give up focus.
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
            // While the tag operation state is Loaded, nothing is drawn under the top bar. The
            // form returns once that state moves to any other value.
            if (manageTagsOperationState !is State.Loaded) {
                EntryFieldsContent(
                    contentPadding = contentPadding,
                    builder = builder,
                    manageTagsState = manageTagsState,
                    suggestedTagsState = suggestedTagsState,
                    manageTagsOperationState = manageTagsOperationState,
                    isEditMode = true,
                    actionsState = actionsState,
                    onRetry = onDismiss,
                    onDismiss = onDismiss,
                    onPasswordConfigurationChanged = onPasswordConfigurationChanged,
                    onManageTagsClick = onManageTagsClick,
                    onTagClick = onTagClick
                )
            }
        } else {
            // Reached only while the builder is null, which the require above ties to a null
            // loaded value. A Loaded state here therefore means the load finished without a
            // record.
            EntryNotLoadedContent(entryLoadingState, contentPadding, onReloadRequested)
        }
    }
}

/**
 * The create form: the same fields as [EditEntryScreen], started from an empty builder, with the
 * title chosen by the builder's type. The finish button saves through [onDismiss].
 */
@Composable
fun CreateEntryScreen(
    builder: EntryDataBuilder<out EntryData>,
    actionsState: State<*>,
    manageTagsState: State<ManageTagsState>,
    suggestedTagsState: State<ManageTagsState>,
    manageTagsOperationState: State<*>,
    onBack: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onPasswordConfigurationChanged: (String) -> Unit = {},
    onManageTagsClick: () -> Unit = {},
    onTagClick: (String) -> Unit = {},
) {
    // Unlike the edit screen there is no loading or not-found branch. The builder is always
    // present, so the form is drawn from the first composition.
    DefaultTopBarScaffold(
        title = createEntryTitle(builder),
        onNavigationClick = onBack,
        actions = {
            // As in EditEntryScreen, the finish button is hidden while saving.
            if (actionsState !is State.Loading) {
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
        if (manageTagsOperationState !is State.Loaded) {
            // Retrying after a failed save is wired to onDismiss, so a retry repeats the same call
            // the finish button makes.
            EntryFieldsContent(
                contentPadding = contentPadding,
                builder = builder,
                manageTagsState = manageTagsState,
                suggestedTagsState = suggestedTagsState,
                manageTagsOperationState = manageTagsOperationState,
                isEditMode = true,
                actionsState = actionsState,
                onRetry = onDismiss,
                onPasswordConfigurationChanged = onPasswordConfigurationChanged,
                onManageTagsClick = onManageTagsClick,
                onTagClick = onTagClick
            )
        }
    }
}

/**
 * Loading skeleton: a thin progress bar, a header row shaped like an icon and a name, then
 * minItemCount full-width bars. With the default of 4 that makes five rows, all filled with
 * itemColor, which defaults to onSurface at 38% alpha.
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
            item {
                // Entry icon and name
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                ) {
                    // The 56 dp square stands in for the entry icon. The weighted bar beside it
                    // fills whatever width is left after the square and the 8 dp spacer.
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
            // items(count) emits one bar per index. The content ignores the index, so every bar is
            // identical.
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

/**
 * Wraps the form in feedback for save and tag operations. A non-validation error in the action
 * state takes the form's place with an error screen. Otherwise the form is drawn, and a fading
 * overlay covers it while either operation is loading.
 */
@Composable
private fun EntryFieldsContent(
    contentPadding: PaddingValues = PaddingValues(),
    builder: EntryDataBuilder<out EntryData>,
    manageTagsState: State<ManageTagsState>,
    suggestedTagsState: State<ManageTagsState>,
    manageTagsOperationState: State<*> = State.None<Any>(),
    isEditMode: Boolean,
    actionsState: State<*>?,
    onRetry: () -> Unit = {},
    onPasswordConfigurationChanged: (String) -> Unit = {},
    onManageTagsClick: () -> Unit = {},
    onTagClick: (String) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Every field below can read LocalValidationErrorMessageResolver. This provides one built from
    // the current context for the whole form.
    CompositionLocalProvider(
        LocalValidationErrorMessageResolver provides DynamicStringValidationErrorMessageResolver(
            LocalContext.current
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Either a pending save or a pending tag operation counts as loading, and both
            // drive the same overlay.
            val isLoading = actionsState is State.Loading || manageTagsOperationState is State.Loading
            // Only a State.Error whose error is a ValidationException counts. Loading, Loaded and
            // None action states all give false.
            val isValidationError =
                actionsState is State.Error && actionsState.error is ValidationException

            // Any other error takes over the whole area and the form is not composed. Its scroll
            // position and remembered field state are therefore dropped, and they start fresh when
            // the state leaves Error.
            if (actionsState is State.Error && !isValidationError) {
                val context = LocalContext.current
                ErrorMessageScreen(
                    throwable = actionsState.error,
                ) {
                    // The spec that ErrorMessageScreen builds from the throwable gets the retry
                    // label, with onRetry as its action, through withActionOrIgnore.
                    ErrorStateSpec.withActionOrIgnore(it, context.getString(R.string.action_retry)) { onRetry() }
                }
            } else {
                // Editing is turned off while loading, and validation stays on until a
                // validation error is shown.
                EntryFields(
                    contentPadding,
                    builder,
                    manageTagsState,
                    suggestedTagsState,
                    isEditMode && !isLoading,
                    !isValidationError,
                    onPasswordConfigurationChanged,
                    onManageTagsClick,
                    onTagClick,
                )
                // Progress bar and dimmed overlay shown while loading
                AnimatedVisibility(
                    visible = isLoading,
                    enter = fadeIn(tween(durationMillis = 200, delayMillis = 300)),
                    exit = fadeOut(tween(durationMillis = 400, delayMillis = 100)),
                ) {
                    // Aligned to the top of the Box, the bar is drawn over the first field instead
                    // of pushing the form down.
                    LinearProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .align(Alignment.TopCenter)
                    )
                    // A translucent black layer fills the Box on top of the form, with
                    // InputBlockingElement chained after the background. By the tweens above, it
                    // starts to appear 300 ms after loading begins and is fully shown at 500 ms.
                    // On exit it waits 100 ms and is gone 500 ms after loading ends.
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

/**
 * Body used when no entry can be shown, chosen by the state's kind. Loading shows the skeleton.
 * Loaded means the load finished without a record, so it shows the not-found message. Error shows
 * the error with a retry action. None draws nothing.
 */
@Composable
private fun EntryNotLoadedContent(
    state: State<*>,
    contentPadding: PaddingValues,
    onRetry: () -> Unit,
) {
    when (state) {
        is State.Loading -> {
            EntryDetailsScreenPlaceholder(contentPadding)
        }
        is State.Loaded -> {
            ErrorMessageScreen(
                modifier = Modifier.padding(contentPadding),
                spec = ErrorStateSpec(
                    stringResource(R.string.error_entry_does_not_exist),
                ),
            )
        }
        is State.Error -> {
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

/**
 * Top-bar overflow button on the preview screen. It only reports taps to onClick and has no spoken
 * description.
 */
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

/**
 * Opens password configuration for the form's current password. Focus is cleared first, so the
 * keyboard is dismissed before the caller acts. The password as of that click is passed on.
 */
@Composable
private fun EntryPasswordConfigurationButton(
    password: String,
    onClick: (String) -> Unit = {},
) {
    val focusManager = LocalFocusManager.current
    OutlinedButton(
        onClick = {
            focusManager.clearFocus(false)
            onClick(password)
        }
    ) {
        // A blank password, including one made only of spaces, gets the generate label. Any other
        // value gets the configure label.
        val label = if (password.isBlank()) {
            stringResource(R.string.label_generate_strong_password)
        } else {
            stringResource(R.string.label_configure_password)
        }
        Text(label)
    }
}

/**
 * Read-only view of one entry. It takes the first record of the entry data set and the first
 * contact of the contact data set. It then shows the values and dates, the tags, a shared-with row
 * and the share list as keyed LazyColumn items. Without a record the body falls back to
 * EntryNotLoadedContent. The edit button also requires EntryPermission.CanModify.
 */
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
    onShareClick: () -> Unit = {},
    onExpandToggle: () -> Unit = {},
    onManageSharesClick: () -> Unit = {},
) {
    // Only the first entry of the data set is shown. A null value or a data set with no entries
    // gives null, which leads to the fallback body.
    val entryRecord: EntryRecord? = entryDataSetState.value?.entries()?.firstOrNull()
    // Likewise only the first contact is used, for the shared-with row further down.
    val sharedContact: Contact? = contactState.value?.entries()?.firstOrNull()

    // The top-bar title is the record's title, and it is empty while there is no record.
    DefaultTopBarScaffold(
        title = entryRecord?.data?.title ?: "",
        actions = {
            if (entryRecord != null) {
                EntryOptionsButton(onClick = onOptionsClick)
            }
        },
        onNavigationClick = onNavigationClick,
        floatingActionButton = {
            if (entryRecord != null && entryRecord.permissions.contains(EntryPermission.CanModify)) {
                // The edit button needs both a record and the CanModify permission. Without them
                // no button is drawn and the screen stays read-only.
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
                // The 72 dp bottom padding leaves room below the last item, where the floating
                // edit button sits.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(contentPadding),
                    contentPadding = PaddingValues(bottom = 72.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Stable keys let animateItem move each section smoothly when another appears
                    // or disappears, such as the shared-with row.
                    item("values") {
                        Text(
                            modifier = Modifier
                                .animateItem()
                                .padding(horizontal = 16.dp)
                                .padding(top = 16.dp),
                            text = stringResource(R.string.header_entry_values),
                            style = MaterialTheme.typography.titleMedium
                        )

                        // The title is passed separately and always shown first. The count and the
                        // index lambda both read shownEntryValueRecords, whose getter builds a new
                        // list on every access, so each index call here builds it again.
                        EntryValueSection(
                            valueSectionCount = entryRecord.shownEntryValueRecords.size,
                            entryValueKey = stringResource(id = R.string.hint_title),
                            value = entryRecord.data?.title ?: ""
                        ) { index: Int ->
                            entryRecord.shownEntryValueRecords[index]
                        }
                        // The record's created and modified instants take the place of DatesItem's
                        // defaults of now.
                        DatesItem(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            createdDate = entryRecord.created,
                            modifiedDate = entryRecord.modified
                        )
                    }
                    item("tags") {
                        // allTags is the full tag list of the tag state, and it is null until that
                        // state has a value.
                        val allTags: List<String>? = manageTagsState.value?.availableTags
                        // Keeps only tags whose selection is All, and recomputes only when the tag
                        // state value changes. For example, available [a, b] with a All and b in
                        // any other state gives [a].
                        val entryTags: List<String> =
                            remember(manageTagsState.value) { manageTagsState.value?.let { tags -> tags.availableTags.filter { tags[it] == TagSelectionState.All } } ?: emptyList() }
                        BackgroundBoxOutlined(
                            modifier = Modifier
                                .animateItem()
                                .background(MaterialTheme.colorScheme.background),
                            topCornerProvider = {
                                if (allTags?.isEmpty() == true) {
                                    // An empty tag list gets 24 dp top corners. A null list and a
                                    // non-empty list both get 8 dp.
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
                                // The section counts as open whenever the tag list is non-empty.
                                // The arrow's rotation follows the data, not a local flag, and
                                // tapping it only calls onExpandToggle.
                                val selected = allTags?.isEmpty() == false
                                // animateFloatAsState eases the right-pointing arrow between 90
                                // degrees, pointing down when open, and -90, pointing up
                                // otherwise.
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

                            // Uses the same open test as the arrow. selected is true only for a
                            // non-empty allTags, so the !! below always gets a list.
                            AnimatedContent(targetState = allTags?.isEmpty() == false, label = "tagDetails2") { selected ->
                                if (selected) {
                                    FlowRow(modifier = Modifier.padding(start = 16.dp)) {
                                        // Filtering allTags by entryTags keeps the data set's
                                        // order and shows only the tags marked All.
                                        allTags!!.filter { it in entryTags }.forEach {
                                            Tag(tag = it, modifier = Modifier.padding(8.dp))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    item("sharedByMe") {
                        // rememberUpdatedState keeps the latest shares value for the takeIf check
                        // below.
                        val entrySharesDataSet by rememberUpdatedState(sharesDataState.value)
                        // The first contact is kept only if some share has the same userId. With
                        // shares for u1 and u2, contact u2 shows the row; contact u3, or shares
                        // not yet loaded, skips it.
                        val sharedContactSharedByMe: Contact? = sharedContact?.takeIf {
                            entrySharesDataSet?.entries()?.any { share -> share.userId == it.userId } == true
                        }
                        if (sharedContactSharedByMe != null) {
                            // Both a tap on the row and its manage button go to
                            // onManageSharesClick.
                            SharedByMeContent(
                                modifier = Modifier
                                    .animateItem()
                                    .background(MaterialTheme.colorScheme.background),
                                contact = sharedContactSharedByMe,
                                onContactClicked = { onManageSharesClick() },
                                onShowAllShares = { onManageSharesClick() }
                            )
                        }
                    }
                    item("shares") {
                        // A shares data set that hasn't loaded yet maps to null here, which shows
                        // the loading subtitle and keeps the list collapsed. An empty set gives an
                        // empty list, which shows the not-shared subtitle.
                        val allShares = sharesDataState.value?.entries()
                        BackgroundBoxOutlined(
                            modifier = Modifier
                                .animateItem()
                                .background(MaterialTheme.colorScheme.background),
                            topCornerProvider = {
                                if (allShares?.isEmpty() == true) {
                                    // Same corner rule as the tag section: 24 dp only for an empty
                                    // list, and 8 dp while loading or when shares exist. The
                                    // bottom corners here are always 24 dp.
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
                                    // The subtitle cross-fades keyed on the list itself, so moving
                                    // from loading to loaded, or to a list of a different size,
                                    // animates.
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
                                                // The share count selects the plural form and also
                                                // fills its placeholder, so 1 picks the singular
                                                // text and 3 the plural with 3 inserted.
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
                                // Only the owner's entries have their shares loaded, and only the
                                // owner shares them further.
                                if (entryRecord.isMine) {
                                    TextButton(onClick = onShareClick) {
                                        Text(stringResource(R.string.label_share))
                                    }
                                }
                                // The section is open when the share list is loaded and non-empty.
                                // As with tags, the arrow reflects the data and only reports taps.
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
                                        // Newest shares come first. The !! holds because selected
                                        // is true only for a non-empty list.
                                        val sharedItemData = allShares!!.sortedByDescending { it.dateCreated }
                                        // Every share row, like the shared-with row, opens share
                                        // management through onManageSharesClick.
                                        sharedItemData.forEach { share ->
                                            SharedListItem(
                                                modifier = Modifier
                                                    .animateItem()
                                                    .clip(MaterialTheme.shapes.large)
                                                    .clickable(
                                                        role = Role.Button,
                                                        onClick = { onManageSharesClick() },
                                                    ),
                                                // A contact missing from the data set shows the
                                                // unknown label.
                                                contactEmail = runCatching { sharesDataState.value?.getContact(share.userId)?.email }.getOrNull()
                                                    ?: stringResource(id = R.string.unknown),
                                                dateAndTime = formatDateAndTime(LocalConfiguration.current, share.dateCreated)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Reached when no record could be taken from the data set. The state then decides
                // between the skeleton, the not-found message and the error.
                EntryNotLoadedContent(
                    entryDataSetState,
                    contentPadding,
                    onRetry
                )
            }
        }
    }
}

/**
 * Secure note value field. shouldValidate is !readonly, and EntryFields passes readonly as
 * !isValidationEnabled. The field therefore validates exactly when the form's validation flag is
 * on.
 */
@Composable
private fun SecretNoteFields(
    modifier: Modifier,
    builder: SecureNoteEntryBuilder,
    enabled: Boolean,
    readonly: Boolean,
) {
    Column(modifier = modifier) {
        // The change lambda is remembered per builder, so the field keeps the same instance across
        // recompositions until a different builder arrives.
        SecureNoteEntryValueTextField(
            value = builder.value,
            onValueChange = remember(builder) { { value: String -> builder.value = value } },
            enabled = enabled,
            shouldValidate = !readonly,
        )
    }
}

/**
 * Title for the create screen, chosen by the builder's class. The when is an expression with no
 * else branch, so the compiler requires these cases to cover every builder subtype. A new builder
 * type needs its own title here.
 */
@Composable
private fun createEntryTitle(builder: EntryDataBuilder<out EntryData>): String {
    return when (builder) {
        is CredentialsEntryBuilder -> stringResource(R.string.label_add_password)
        is PaymentsCardEntryBuilder -> stringResource(R.string.label_add_payment_card)
        is SecureNoteEntryBuilder -> stringResource(R.string.label_add_secure_note)
    }
}

/**
 * Opens a URL string from a credential entry. A missing or blank scheme becomes http. The app and
 * androidapp schemes launch the installed package named by the host, and every other scheme goes
 * to ACTION_VIEW. Each failure handled here calls onCannotOpen instead of throwing.
 */
private fun Context.openUrl(url: String, onCannotOpen: () -> Unit = {}) {
    // Uri.parse does not validate its input, so any string yields a Uri here. Problems only
    // surface when an activity is looked up.
    var uri = Uri.parse(url)
    // Addresses without a scheme are opened as web addresses.
    if (uri.scheme.isNullOrBlank()) {
        // buildUpon keeps the rest of the parsed Uri and only sets the scheme.
        uri = uri.buildUpon().scheme("http").build()
    }
    try {
        // The scheme is compared as written, so an uppercase APP scheme takes the ACTION_VIEW
        // branch instead of the package launch.
        when (uri.scheme) {
            // "app" and "androidapp" addresses carry a package name whose launcher activity is started.
            "app", "androidapp" -> {
                val packageName = uri.host?.takeUnless { it.isBlank() }
                if (packageName != null) {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity. That case is reported through onCannotOpen.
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
        // Only ActivityNotFoundException is caught, which is raised when nothing handles the view
        // or launch intent. Other exceptions from startActivity propagate to the caller.
        onCannotOpen()
    }
}

/** The top bar's save action of the create and edit screens. */
@Composable
private fun FinishEditButton(
    onFinishClicked: () -> Unit,
) {
    TextButton(onClick = onFinishClicked) {
        Text(stringResource(R.string.label_save))
    }
}

/**
 * The form of an entry: the title, the fields of the builder's type, the note and the tags. Every
 * edit writes straight into [builder].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun EntryFields(
    contentPadding: PaddingValues,
    builder: EntryDataBuilder<out EntryData>,
    manageTagsState: State<ManageTagsState>,
    suggestedTagsState: State<ManageTagsState>,
    isEditing: Boolean,
    isValidationEnabled: Boolean,
    onPasswordConfigurationChanged: (String) -> Unit,
    onManageTagsClick: () -> Unit,
    onTagClick: (String) -> Unit,
) {
    // Padding order matters here. contentPadding sits outside the scroll, so the scaffold bars
    // never cover scrolled content. The 24 and 16 dp padding inside the scroll moves with the
    // fields.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp)
    ) {
        // The title field is enabled only while editing. Each change writes builder.title, which
        // the edit screen's top bar also reads.
        EntryTitleTextField(
            value = builder.title,
            enabled = isEditing,
            validate = isValidationEnabled,
            onChange = { builder.title = it }
        )
        // The builder's class picks the type-specific fields. Each branch smart-casts builder, so
        // its fields bind to that type's properties.
        when (builder) {
            is CredentialsEntryBuilder -> CredentialEntryFields(
                builder = builder,
                isEditing = isEditing,
                isEnabled = isValidationEnabled,
                onPasswordConfigurationChanged = onPasswordConfigurationChanged
            )
            is PaymentsCardEntryBuilder -> PaymentCardEntryFields(builder, isEditing, isValidationEnabled)
            is SecureNoteEntryBuilder -> SecretNoteFields(Modifier, builder, isEditing, readonly = !isValidationEnabled)
        }
        // The note and tag sections follow every type's fields. They get only the editing flag,
        // not the validation flag.
        AddOtherOptions(builder = builder, enabled = isEditing)
        AddTagsRow(
            tagsState = manageTagsState,
            selectionState = suggestedTagsState,
            enabled = isEditing,
            onAddTagsClick = onManageTagsClick,
            onRemoveTag = onTagClick
        )
    }
}

/**
 * Payment card fields, each writing its own builder property. A null holder name, security code or
 * postal code shows as an empty string. The number and the expiration date are passed as they are.
 */
@Composable
private fun PaymentCardEntryFields(
    builder: PaymentsCardEntryBuilder,
    enabled: Boolean,
    validate: Boolean,
) {
    Column {
        CreditCardHolderNameTextField(value = builder.cardHolderName ?: "", enabled = enabled, errorEnabled = validate, onValueChange = { builder.cardHolderName = it })
        CreditCardNumberTextField(value = builder.cardNumber, enabled = enabled, onValueChange = { builder.cardNumber = it })
        CreditCardExpirationDateTextField(value = builder.expirationDate, enabled = enabled, errorEnabled = validate, onValueChange = { builder.expirationDate = it })
        CreditCardSecurityCodeTextField(value = builder.securityCode ?: "", enabled = enabled, errorEnabled = validate, onValueChange = { builder.securityCode = it })
        CreditCardPostalCodeTextField(value = builder.postalCode ?: "", enabled = enabled, errorEnabled = validate, onValueChange = { builder.postalCode = it })
    }
}

/**
 * The "other" section of an entry form: a title and a note field bound to builder.note. Secure
 * notes label the field "comment"; every other builder labels it "note".
 */
@Composable
private fun AddOtherOptions(
    modifier: Modifier = Modifier,
    builder: EntryDataBuilder<*>,
    enabled: Boolean,
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.label_other),
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyLarge
        )
        // The change lambda is remembered per builder, so the field keeps one callback instance
        // across recompositions. A null note starts the field empty, and the first change replaces
        // null with text.
        EntryNoteTextField(
            value = builder.note ?: "",
            enabled = enabled,
            label = stringResource(if (builder is SecureNoteEntryBuilder) R.string.label_comment else R.string.label_note),
            onChange = remember(builder) { { text: String -> builder.note = text } }
        )
    }
}

/** An outlined "add" chip with a primary-coloured border. */
@Composable
private fun AddTagsChip(onClick: () -> Unit) {
    // The Surface's onClick makes the whole chip clickable. defaultMinSize keeps it at least 32 dp
    // tall whatever the label's size.
    Surface(
        onClick = onClick,
        shape = MaterialTheme.shapes.small,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
    ) {
        Row(
            modifier = Modifier.defaultMinSize(minHeight = 32.dp).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(18.dp))
            Text(
                text = stringResource(R.string.label_add),
                modifier = Modifier.padding(horizontal = 8.dp),
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}

/**
 * The tag section: a title, then an error text, the tag chips or a spinner, depending on
 * tagsState. The chips are the tags marked All in the loaded state, followed by those marked All
 * in the selection.
 */
@Composable
private fun AddTagsRow(
    modifier: Modifier = Modifier,
    tagsState: State<ManageTagsState>,
    selectionState: State<ManageTagsState>,
    enabled: Boolean,
    onAddTagsClick: () -> Unit,
    onRemoveTag: (String) -> Unit,
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.label_tag),
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyLarge
        )
        // Only the tag state chooses the branch. The selection state is read only after the tags
        // have loaded.
        when (tagsState) {
            is State.Error -> Text(
                text = stringResource(R.string.label_error_loading_tags),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyLarge
            )
            is State.Loaded -> {
                // Example: loaded tags [a, b] with a marked All, and a selection [c, d] with d
                // marked All, give the chips a then d. A selection state with no value adds
                // nothing.
                val visibleTags = tagsState.value.availableTags.filter { tagsState.value[it] == TagSelectionState.All } +
                    (selectionState.value?.let { selection -> selection.availableTags.filter { selection[it] == TagSelectionState.All } } ?: emptyList())
                // The add chip leads the row only while editing. Otherwise only the tag chips
                // show, each disabled through enabled.
                RemovableChipsFlowRow(
                    leadingChip = { if (enabled) AddTagsChip(onAddTagsClick) },
                ) {
                    for (tag in visibleTags) {
                        // Removing a chip hands its tag text to onRemoveTag, which EntryFields
                        // wires to the screen's onTagClick. Each chip's label is the tag itself.
                        RemoveFilterChip(
                            item = tag,
                            enabled = enabled,
                            selected = false,
                            label = { it },
                            onRemove = onRemoveTag,
                        )
                    }
                }
            }
            is State.None, is State.Loading -> Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // None is treated the same as Loading, so a tag state that never starts loading
                // keeps the spinner showing.
                CircularProgressIndicator()
            }
        }
    }
}

/** One value of an entry on the preview screen: its label (a string id, or a name), the value, and whether it is hidden until revealed. */
private class EntryValueRecord(val labelId: Int, val value: String, val isSecret: Boolean = false, val label: String? = null)

/**
 * The entry's non-blank values in the order its form shows them: the type's own fields, the note
 * and the custom fields.
 */
private val EntryRecord.shownEntryValueRecords: List<EntryValueRecord>
    get() {
        /**
         * Built fresh on each read of the property. Nothing is cached, so callers that read it
         * repeatedly rebuild the list each time.
         */
        val values = mutableListOf<EntryValueRecord>()
        /**
         * Credentials give the username, the password and one row per URL, in order. Payment cards
         * give five fixed rows, and secure notes give one value. Secret rows are the password, the
         * card number, the security code and the secure note value.
         */
        when (val entryData = data) {
            is CredentialsEntryData -> {
                values += EntryValueRecord(R.string.label_username, entryData.username ?: "")
                values += EntryValueRecord(R.string.label_password, entryData.password, isSecret = true)
                // Each URL becomes its own row under the same label, so two URLs give two rows
                // with the URL address label.
                entryData.urls.forEach { values += EntryValueRecord(R.string.label_url_address, it) }
            }
            is PaymentsCardEntryData -> {
                values += EntryValueRecord(R.string.label_card_holder_name, entryData.cardHolderName ?: "")
                values += EntryValueRecord(R.string.label_card_number, entryData.cardNumber, isSecret = true)
                values += EntryValueRecord(R.string.label_expiration_date, entryData.expirationDate)
                values += EntryValueRecord(R.string.label_secure_code, entryData.securityCode ?: "", isSecret = true)
                values += EntryValueRecord(R.string.label_zip_postal_code, entryData.postalCode ?: "")
            }
            is SecureNoteEntryData -> values += EntryValueRecord(R.string.label_field_note, entryData.value, isSecret = true)
            // Data of a type this version does not know has only the common values below.
            else -> {}
        }
        /**
         * Secure notes label their note as a comment, matching the form in AddOtherOptions.
         */
        val noteLabel = if (data is SecureNoteEntryData) R.string.label_comment else R.string.label_note
        values += EntryValueRecord(noteLabel, data.note ?: "")
        /**
         * Custom fields carry labelId 0 and their own name as the label. A null value becomes an
         * empty string and is dropped below.
         */
        data.fields.forEach { values += EntryValueRecord(0, it.value ?: "", label = it.name) }
        /**
         * Filtering drops empty and whitespace-only values. A credential with a null username,
         * password "pw" and note "  " keeps only the password row.
         */
        return values.filter { it.value.isNotBlank() }
    }

/**
 * The entry's title followed by [valueSectionCount] values read through [valueAt]. Hidden values
 * show dots until revealed; every value can be copied.
 */
@Composable
private fun EntryValueSection(
    modifier: Modifier = Modifier,
    valueSectionCount: Int,
    entryValueKey: String,
    value: String,
    valueAt: (Int) -> EntryValueRecord,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The title row is never secret and is shown even when blank, because it bypasses the
        // blank filter in shownEntryValueRecords.
        EntryValueRow(entryValueKey, value, isSecret = false)
        for (index in 0 until valueSectionCount) {
            val record = valueAt(index)
            // A custom field's name takes precedence over the label id. Built-in records have no
            // name, so their string id is resolved instead.
            EntryValueRow(record.label ?: stringResource(record.labelId), record.value, record.isSecret)
        }
    }
}

@Composable
private fun EntryValueRow(label: String, value: String, isSecret: Boolean) {
    // Reveal state belongs to the row and is kept by its place in composition. It starts hidden
    // each time the row enters composition.
    var revealed by remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // Hidden values show eight bullets whatever their length, so the mask does not show
            // how long the value is.
            Text(
                text = if (isSecret && !revealed) "\u2022".repeat(8) else value,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // Only secret rows get the reveal toggle. Its icon shows what the next tap does: hide when
        // revealed, show when hidden.
        if (isSecret) {
            IconButton(onClick = { revealed = !revealed }) {
                Icon(if (revealed) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, contentDescription = null)
            }
        }
        // The copy button gets the real value, so a hidden row can be copied without being
        // revealed.
        CopyFieldButton(value)
    }
}

/** A tag of the entry on the preview screen. */
@Composable
private fun Tag(tag: String, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.secondaryContainer
    ) {
        Text(
            text = tag,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * A column with an outlined, rounded border whose corner sizes and colour are read on each
 * composition.
 */
@Composable
private fun BackgroundBoxOutlined(
    modifier: Modifier = Modifier,
    topCornerProvider: () -> Dp,
    bottomCornerProvider: () -> Dp,
    borderColor: @Composable () -> Color,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Each corner provider is called twice, once for each corner on its side. They are plain
    // lambdas, so they have to return the same value on both calls.
    val shape = RoundedCornerShape(
        topStart = topCornerProvider(),
        topEnd = topCornerProvider(),
        bottomStart = bottomCornerProvider(),
        bottomEnd = bottomCornerProvider()
    )
    // Modifier order: a 16 dp horizontal margin, then clip and border inside that margin, then 8
    // dp of bottom padding inside the border. The caller's background comes first in the chain, so
    // its colour also fills the margin.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, borderColor(), shape)
            .padding(bottom = 8.dp),
        verticalArrangement = verticalArrangement,
        content = content
    )
}

/** The contact this entry is shared with, and the way to all of its shares. */
@Composable
private fun SharedByMeContent(
    modifier: Modifier = Modifier,
    contact: Contact,
    onContactClicked: () -> Unit,
    onShowAllShares: () -> Unit,
) {
    // The whole row acts as a button for onContactClicked, and the manage button inside it calls
    // onShowAllShares. Clipping before clickable keeps the ripple inside the rounded shape.
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.large)
            .clickable(role = Role.Button, onClick = onContactClicked)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ContactAvatar gets only the email, the same string shown as text beside it.
        ContactAvatar(email = contact.email)
        Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
            Text(text = stringResource(R.string.label_shared_with), style = MaterialTheme.typography.labelMedium)
            Text(text = contact.email, style = MaterialTheme.typography.bodyLarge)
        }
        TextButton(onClick = onShowAllShares) {
            Text(stringResource(R.string.label_manage))
        }
    }
}

/** One share of the entry: the contact it goes to and when it was made. */
@Composable
private fun SharedListItem(
    modifier: Modifier = Modifier,
    contactEmail: String,
    dateAndTime: String,
) {
    // Unlike SharedByMeContent, this row has no click of its own; the caller's modifier supplies
    // it. That modifier comes before the inner 8 dp padding, so the whole row responds to taps.
    Row(
        modifier = modifier.fillMaxWidth().padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ContactAvatar(email = contactEmail)
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            Text(text = contactEmail, style = MaterialTheme.typography.bodyLarge)
            Text(
                text = dateAndTime,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/** Short date and time in the configuration's first locale. */
private fun formatDateAndTime(configuration: Configuration, instant: Instant): String =
    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, configuration.locales[0])
        .format(Date(instant.toEpochMilliseconds()))
