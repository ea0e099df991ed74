/*
 * Builds the screen for sharing entries with a contact by email. StartEntryShareScreen picks one
 * of three layouts from the landscape and expanded flags, and shows a loading screen while no
 * entries are given. Each layout keeps its own field state and turns the loaded ContactResolution
 * into an exception with toExceptionOrNull. It then writes the first message the composed error
 * providers give into the field. The share button is enabled only for a loaded Match. Typing,
 * picking, inviting, permission changes and sharing are all reported through callbacks, and the
 * screen keeps only text, error and dropdown state itself.
 */
package com.jallevo.pass.shares

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.shares.R
import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.toSize
import com.jallevo.Options
import com.jallevo.TopAppBarContainer
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.compose
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.OutlinedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.AlreadySharedErrorSpecProvider
import com.jallevo.pass.Contact
import com.jallevo.pass.ContactEntryRow
import com.jallevo.pass.ContactMetadata
import com.jallevo.pass.ContactNotInListErrorSpecProvider
import com.jallevo.pass.ContactRow
import com.jallevo.pass.EntryRecord
import com.jallevo.pass.IncomingShareRequestExistsErrorSpecProvider
import com.jallevo.pass.InvitationNotAcceptedErrorSpecProvider
import com.jallevo.pass.Invite
import com.jallevo.pass.InviteRow
import com.jallevo.pass.OutgoingShareRequestNotAcceptedErrorSpecProvider
import com.jallevo.pass.PermissionSelectionItem
import com.jallevo.pass.SectionHeader
import com.jallevo.pass.SharePermission
import com.jallevo.pass.ShareTargetsRow
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.DefaultSmallTopAppBar
import com.jallevo.utils.State
import com.jallevo.utils.horizontal

/**
 * Draws the PersonAdd icon centred in a 40 dp square, tinted with the surrounding content colour.
 * The null content description marks the icon as decorative for accessibility.
 */
@Composable
internal fun BoxScope.contactEntryRowContent(){
    Box(
        modifier = Modifier
            .size(size = 40.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Default.PersonAdd,
            contentDescription = null,
            tint = LocalContentColor.current
        )
    }
}

/**
 * Lays out the PersonAdd icon and the invite label on one vertically centred row. The 4 dp start
 * padding on the icon keeps it off the row's leading edge.
 */
@Composable
internal fun RowScope.textButtonContent(){
    Row(
        verticalAlignment = Alignment.CenterVertically
    ){
        Icon(
            imageVector = Icons.Default.PersonAdd,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 4.dp),
        )
        Text(text = stringResource(R.string.label_invite_contact))
    }
}

/**
 * Shows the permission choices stacked at full width when enabled, and wrapped side by side in a
 * FlowRow when not. The flag only picks the layout and the item width here. It is not passed on to
 * PermissionSelectionItem, which gets the same callback in both cases.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AccessPermissions(
    modifier: Modifier = Modifier,
    options: Options<SharePermission>,
    enabled: Boolean,
    onAccessPermissionsChanged: (Options<SharePermission>) -> Unit
) {
    if (enabled) {
        Column(modifier = modifier) {
            renderPermissionItems(
                enabled = enabled,
                options = options,
                onAccessPermissionsChanged = onAccessPermissionsChanged
            )
        }
    } else {
        FlowRow(modifier = modifier) {
            renderPermissionItems(
                enabled = enabled,
                options = options,
                onAccessPermissionsChanged = onAccessPermissionsChanged
            )
        }
    }
}

@Composable
private fun renderPermissionItems(
    enabled: Boolean,
    options: Options<SharePermission>,
    onAccessPermissionsChanged: (Options<SharePermission>) -> Unit
) {
    // Emits one item per known permission. key ties each item's composition state to its
    // permission, so a change in the order or number of known values does not hand one item's
    // state to another.
    SharePermission.knownValues.forEach { permission ->
        key(permission) {
            // The cast widens the companion object to the Modifier interface. Without it, the
            // variable would be typed as the companion and could not hold the fillMaxWidth result.
            var modifier = Modifier as Modifier
            if (enabled) {
                modifier = modifier.fillMaxWidth()
            }

            val checked = options.contains(permission)

            // A tap reports Options built from the tapped permission alone, not merged with the
            // current options. The caller therefore receives a replacement value, and the selected
            // mark follows whatever options come back on the next composition.
            PermissionSelectionItem(
                modifier = modifier,
                permission = permission,
                selected = checked,
                onPermissionSelected = {
                    onAccessPermissionsChanged(Options(permission))
                }
            )
        }
    }
}

/**
 * A single-line field that shows an inline completion after the typed text, taken from the first
 * suggestion whose label extends it. Tab or the keyboard Done action accepts the completion
 * through onSuggestionSelected. The field never changes its own text, so the caller must write an
 * accepted value back through the text it passes in.
 */
@Composable
private fun <T> AutocompleteTextField(
    text: String,
    modifier: Modifier = Modifier,
    suggestions: List<T>,
    isError: Boolean,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    labelFor: (T) -> String,
    onTextChanged: (String) -> Unit,
    onSuggestionSelected: (T) -> Unit
) {
    // Empty text suggests nothing. Otherwise the first label that is strictly longer than the text
    // and starts with it, ignoring case, wins. For text "AB" and labels "ab" and "abcd", "ab" is
    // skipped because it is no longer than the text, and "abcd" is picked.
    val suggestion = when {
        text.isEmpty() -> null
        else -> suggestions.firstOrNull { value ->
            val label = labelFor(value)
            label.length > text.length && label.startsWith(text, ignoreCase = true)
        }
    }

    // The suffix is the part of the label past the typed length, so "AB" with "abcd" gives "cd".
    // The checks above guarantee the label is longer, so substring stays in range. No suggestion
    // gives an empty suffix, which turns off both the Tab handling and the hint layer.
    val ghostSuffix = suggestion?.let { labelFor(it).substring(text.length) }.orEmpty()
    // The field and its decoration box share one interaction source, so the outline reacts to the
    // field's own focus and press state.
    val interactionSource = remember { MutableInteractionSource() }
    val textStyle = LocalTextStyle.current.merge(TextStyle(color = LocalContentColor.current))
    val cursorColor = if (isError) {
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.primary
    }
    // The completion is drawn in the content colour at 0.4 alpha, so it reads as a hint rather
    // than as typed text.
    val ghostColor = LocalContentColor.current.copy(alpha = 0.4f)

    // Tab is caught before the field sees it. A key-down while a completion is showing accepts the
    // suggestion and returns true, which consumes the event so it goes no further. Any other key,
    // or Tab with nothing to complete, returns false and passes through.
    val keyModifier = Modifier.onPreviewKeyEvent { event ->
        if (event.type == KeyEventType.KeyDown &&
            event.key == Key.Tab &&
            ghostSuffix.isNotEmpty()
        ) {
            suggestion?.let(onSuggestionSelected)
            true
        } else false
    }

    // Typed text goes straight to onTextChanged. Done accepts the current suggestion, and does
    // nothing when there is none.
    BasicTextField(
        value = text,
        onValueChange = onTextChanged,
        modifier = modifier.then(keyModifier),
        enabled = enabled,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions(onDone = {
            suggestion?.let(onSuggestionSelected)
        }),
        singleLine = true,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = text,
                innerTextField = {
                    Box {
                        // The hint layer is composed only while there is a suffix to show, and
                        // sits under the real field in the same Box.
                        if (ghostSuffix.isNotEmpty()) {
                            // The typed text is drawn invisible so that the suffix lines up right after it.
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(SpanStyle(color = Color.Transparent)) {
                                        append(text)
                                    }
                                    withStyle(SpanStyle(color = ghostColor)) {
                                        append(ghostSuffix)
                                    }
                                },
                                maxLines = 1,
                                style = textStyle
                            )
                        }
                        // This is drawn after the hint, so the real text and cursor sit on top of
                        // the transparent copy and line up with it.
                        innerTextField()
                    }
                },
                enabled = enabled,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = isError
            )
        }
    )
}

/**
 * An email field with a dropdown under it. The first row of the dropdown always offers to invite
 * whatever was typed, followed by contact rows that can be picked and invite rows marked as not
 * accepted. Typing opens the menu for non-blank text, but the menu is shown only while enabled is
 * also true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContactEmailField(
    state: TextFieldState = rememberTextFieldState(),
    suggestions: State<List<ContactMetadata>>,
    enabled: Boolean,
    onEmailInputChanged: (String) -> Unit = {},
    onContactSelected: (Contact) -> Unit = {},
    onInviteContactClick: (String) -> Unit = {}
) {
    var expanded by remember {
        mutableStateOf(false)
    }
    // This is remembered without keys, so the lambda keeps the state and the onContactSelected
    // from the first composition. Only Contact values are acted on: the caller is told first, then
    // the field shows the contact's email and the menu closes. Any other metadata is ignored.
    val onSuggestionSelected = remember {
        { metadata: ContactMetadata ->
            if (metadata is Contact) {
                onContactSelected(metadata)
                state.text = metadata.email
                expanded = false
            }
        }
    }
    // The expanded flag survives while enabled is false. The menu therefore reappears if enabled
    // turns true again while expanded is still set.
    val expandedDropdown = expanded && enabled
    ExposedDropdownMenuBox(
        expanded = expandedDropdown,
        onExpandedChange = {
            expanded = it
        }
    ) {
        // Holds the field's size in pixels, updated on each layout pass and used to give the menu
        // the same width.
        var textFieldSize by remember {
            mutableStateOf(Size.Zero)
        }
        // An edit updates the shared state first, then notifies the caller, then opens the menu
        // only for non-blank text, so clearing the field also closes the menu. The outline shows
        // an error whenever the state's message is not blank.
        TextFieldContainer(state = state) { textFieldState ->
            OutlinedTextField(
                modifier = Modifier
                    .menuAnchor(MenuAnchorType.PrimaryEditable)
                    .onGloballyPositioned { coordinates ->
                        textFieldSize = coordinates.size.toSize()
                    }
                    .clickable {
                        if (expanded) {
                            expanded = true
                        }
                    }
                    .fillMaxWidth(),
                value = textFieldState.text,
                onValueChange = {
                    state.text = it
                    onEmailInputChanged(it)
                    expanded = it.isNotBlank()
                },
                isError = state.errorMessage.isNotBlank()
            )

            // A zero-length tween lets the menu take its new size at once when rows change. Its
            // width is the measured field width, turned from pixels into dp with the current
            // density.
            ExposedDropdownMenu(
                modifier = Modifier
                    .animateContentSize(animationSpec = tween(durationMillis = 0))
                    .width(with(LocalDensity.current) { textFieldSize.width.toDp() }),
                expanded = expandedDropdown,
                onDismissRequest = {
                    expanded = false
                }) {
                // This row is always listed first and hands the current field text to the invite
                // callback.
                InviteContactDropdownItem(
                    onClick = {
                        onInviteContactClick(state.text)
                    }
                )
                // A null suggestion list leaves only the invite row.
                suggestions.value?.forEach { metadata ->
                    when (metadata) {
                        is Contact -> ContactRow(
                            modifier = Modifier.fillMaxWidth(),
                            contact = metadata,
                            onClick = onSuggestionSelected
                        )

                        is Invite -> {
                            // Invite rows are not routed through onSuggestionSelected, which acts
                            // only on Contact values anyway.
                            InviteRow(
                                modifier = Modifier.fillMaxWidth(),
                                subtitle = { stringResource(R.string.label_not_accepted_invitation) },
                                selected = false,
                                request = metadata,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A share button that ignores clicks while loading but keeps its enabled look. The label and the
 * spinner are both laid out in one Box and swapped by alpha, so the button keeps the same size
 * when loading starts or stops.
 */
@Composable
private fun InlineShareLoadingButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit
) {
    Button(
        onClick = {
            if (!loading) {
                onClick()
            }
        },
        modifier = modifier,
        enabled = enabled
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.label_share),
                modifier = Modifier.alpha(if (loading) 0f else 1f)
            )
            CircularProgressIndicator(
                modifier = Modifier
                    .size(24.dp)
                    .alpha(if (loading) 1f else 0f),
                color = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}

/**
 * The invite row of the contact dropdown: a ContactEntryRow with no item of its own, an Add icon
 * and the invite label. The enabled flag is handed to the row as its selected flag, and a click
 * only calls onClick.
 */
@Composable
fun InviteContactDropdownItem(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    ContactEntryRow(
        modifier = modifier,
        item = Unit,
        title = { stringResource(R.string.label_invite_contact) },
        leading = {
            Icon(imageVector = Icons.Default.Add, contentDescription = null)
        },
        selected = enabled,
        onClick = { onClick() }
    )
}

/**
 * Wide layout. The form sits in a column at most 800 dp wide, centred in the available space. The
 * share button sits beside the email field, and the permissions are stacked below.
 */
@Composable
private fun StartEntryShareContentExpanded(
    modifier: Modifier = Modifier,
    entries: Collection<EntryRecord>,
    resolvedContact: State<ContactResolution>,
    suggestions: State<List<ContactMetadata>>,
    options: Options<SharePermission>,
    onContactEmailInputChanged: (String) -> Unit,
    onContactSelected: (Contact) -> Unit,
    onCreateShareClick: () -> Unit,
    onInviteContactClick: (String) -> Unit,
    onAccessPermissionsChanged: (Options<SharePermission>) -> Unit
) {
    // This is attached to the share button, so picking a contact or starting an invite moves focus
    // there.
    val focusRequester = remember { FocusRequester() }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 800.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ShareTargetsRow(Modifier.padding(top = 32.dp, bottom = 24.dp), entries, false)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
            ) {
                // The field's text and error live here. The error resolution, the suggestion
                // switch and the email field below all share them.
                val createShareFormState = rememberTextFieldState()
                // This is recomputed only when the resolution value changes. A null value and a
                // Match both give no error.
                val resolutionError = remember(resolvedContact.value) {
                    resolvedContact.value?.toExceptionOrNull()
                }
                val createShareFieldErrorSpecProvider = rememberCreateShareFieldErrorSpec()
                // Writes the provider's message for this error into the field state, or clears it
                // when there is none.
                resolveErrorMessage(
                    createShareFormState,
                    createShareFieldErrorSpecProvider,
                    resolutionError
                )
                // Decides whether the dropdown may show. rememberEnableSuggestionsResolver traces
                // the cases.
                val enableContactEmailFieldSuggestions = rememberEnableSuggestionsResolver(
                    resolution = resolvedContact,
                    state = createShareFormState
                )

                SectionHeader(
                    modifier = Modifier.padding(vertical = 8.dp),
                    title = stringResource(R.string.label_contact_email)
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the email field take whatever width the fixed 180 dp button
                    // and the 24 dp gap leave.
                    Box(modifier = Modifier.weight(1f)) {
                        ContactEmailField(
                            state = createShareFormState,
                            suggestions = suggestions,
                            enabled = enableContactEmailFieldSuggestions,
                            onEmailInputChanged = onContactEmailInputChanged,
                            onContactSelected = {
                                onContactSelected(it)
                                focusRequester.requestFocus()
                            },
                            onInviteContactClick = {
                                onInviteContactClick(it)
                                focusRequester.requestFocus()
                            }
                        )
                    }
                    // The button is enabled only for a loaded Match. While the resolution loads,
                    // it shows the spinner and swallows clicks.
                    InlineShareLoadingButton(
                        modifier = Modifier.width(180.dp).focusRequester(focusRequester),
                        enabled = resolvedContact is State.Loaded && resolvedContact.value is ContactResolution.Match,
                        loading = resolvedContact is State.Loading,
                        onClick = onCreateShareClick
                    )
                }
                SectionHeader(
                    modifier = Modifier.padding(vertical = 8.dp),
                    title = stringResource(R.string.label_access_rights)
                )
                // enabled = true stacks the permission items in a full-width column.
                AccessPermissions(
                    options = options,
                    enabled = true,
                    onAccessPermissionsChanged = onAccessPermissionsChanged
                )
            }
        }
    }
}

/**
 * Landscape layout. One row holds an email field with inline completion, the share button and an
 * invite text button, and the permissions wrap in a FlowRow below. There is no dropdown here, so
 * only contacts are offered, and focus is not moved after a pick.
 */
@Composable
private fun StartEntryShareContentLandscape(
    modifier: Modifier = Modifier,
    entries: Collection<EntryRecord>,
    resolvedContact: State<ContactResolution>,
    suggestions: State<List<ContactMetadata>>,
    options: Options<SharePermission>,
    onContactEmailInputChanged: (String) -> Unit,
    onContactSelected: (Contact) -> Unit,
    onCreateShareClick: () -> Unit,
    onInviteContactClick: (String) -> Unit,
    onAccessPermissionsChanged: (Options<SharePermission>) -> Unit
) {
    Column(modifier = modifier) {
        ShareTargetsRow(Modifier.padding(top = 32.dp, bottom = 24.dp), entries, false, Arrangement.Start)
        // Field state, error resolution and suggestion flag are wired the same way as in the other
        // layouts. Here the suggestion flag only enables the invite button.
        val createShareFormState = rememberTextFieldState()
        val resolutionError = remember(resolvedContact.value) {
            resolvedContact.value?.toExceptionOrNull()
        }
        val createShareFieldErrorSpecProvider = rememberCreateShareFieldErrorSpec()
        resolveErrorMessage(
            createShareFormState,
            createShareFieldErrorSpecProvider,
            resolutionError
        )
        val enableContactEmailFieldSuggestions = rememberEnableSuggestionsResolver(
            resolution = resolvedContact,
            state = createShareFormState
        )
        TextFieldContainer(state = createShareFormState) { textFieldState ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The list is keyed on the State object, so it is filtered again when a new State
                // arrives. Invites are dropped, so the completion only offers contacts, and a null
                // list gives an empty one.
                val contactSuggestions = remember(suggestions) {
                    suggestions.value.orEmpty().filterIsInstance<Contact>()
                }
                // The field uses an email keyboard with a Done action. An accepted completion sets
                // the text to the contact's email before telling the caller, while plain typing
                // reports each new text.
                AutocompleteTextField(
                    text = textFieldState.text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    suggestions = contactSuggestions,
                    isError = !createShareFormState.errorMessage.isBlank(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    ),
                    labelFor = { suggestedContact -> suggestedContact.email },
                    onTextChanged = { email ->
                        createShareFormState.text = email
                        onContactEmailInputChanged(email)
                    },
                    onSuggestionSelected = { suggestedContact ->
                        createShareFormState.text = suggestedContact.email
                        onContactSelected(suggestedContact)
                    }
                )
                // The same enable and loading rules as in the other layouts apply, with 24 dp of
                // space after the field.
                InlineShareLoadingButton(
                    modifier = Modifier.padding(start = 24.dp),
                    enabled = resolvedContact is State.Loaded && resolvedContact.value is ContactResolution.Match,
                    loading = resolvedContact is State.Loading,
                    onClick = onCreateShareClick
                )
                // Invites with whatever is typed. The button is enabled by the same flag that
                // gates the dropdown in the other layouts.
                TextButton(
                    onClick = { onInviteContactClick(createShareFormState.text) },
                    enabled = enableContactEmailFieldSuggestions
                ) {
                    Text(text = stringResource(R.string.label_invite_contact))
                }
            }
        }

        SectionHeader(
            modifier = Modifier.padding(vertical = 8.dp),
            title = stringResource(R.string.label_access_rights)
        )
        // enabled = false lays the permission items out in a FlowRow without full-width items.
        AccessPermissions(
            options = options,
            enabled = false,
            onAccessPermissionsChanged = onAccessPermissionsChanged
        )
    }
}

/**
 * Portrait layout. The entries, email field and permissions scroll in the upper part, which takes
 * all the height except the share button pinned at the bottom outside the scroll.
 */
@Composable
private fun StartEntryShareContentPortrait(
    modifier: Modifier = Modifier,
    entries: Collection<EntryRecord>,
    resolvedContact: State<ContactResolution>,
    suggestions: State<List<ContactMetadata>>,
    options: Options<SharePermission>,
    onContactEmailInputChanged: (String) -> Unit,
    onContactSelected: (Contact) -> Unit,
    onCreateShareClick: () -> Unit,
    onInviteContactClick: (String) -> Unit,
    onAccessPermissionsChanged: (Options<SharePermission>) -> Unit
) {
    Column(modifier = modifier) {
        // The focus target on the bottom share button, requested after a contact is picked or an
        // invite starts.
        val focusRequester = remember { FocusRequester() }
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f)
        ) {
            ShareTargetsRow(Modifier.padding(vertical = 32.dp), entries)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 24.dp)
            ) {
                SectionHeader(
                    modifier = Modifier.padding(vertical = 8.dp),
                    title = stringResource(R.string.label_contact_email)
                )

                // Declared inside the scrolling column, after the header. The error resolution,
                // the suggestion switch and the field below all share it.
                val createShareFormState = rememberTextFieldState()
                val resolutionError = remember(resolvedContact.value) {
                    resolvedContact.value?.toExceptionOrNull()
                }
                val createShareFieldErrorSpecProvider = rememberCreateShareFieldErrorSpec()
                resolveErrorMessage(
                    createShareFormState,
                    createShareFieldErrorSpecProvider,
                    resolutionError
                )
                val enableContactEmailFieldSuggestions = rememberEnableSuggestionsResolver(
                    resolution = resolvedContact,
                    state = createShareFormState
                )

                ContactEmailField(
                    state = createShareFormState,
                    suggestions = suggestions,
                    enabled = enableContactEmailFieldSuggestions,
                    onEmailInputChanged = onContactEmailInputChanged,
                    onContactSelected = {
                        onContactSelected(it)
                        focusRequester.requestFocus()
                    },
                    onInviteContactClick = {
                        onInviteContactClick(it)
                        focusRequester.requestFocus()
                    }
                )

                SectionHeader(
                    modifier = Modifier.padding(vertical = 8.dp),
                    title = stringResource(R.string.label_access_rights)
                )
                AccessPermissions(
                    options = options,
                    enabled = true,
                    onAccessPermissionsChanged = onAccessPermissionsChanged
                )
            }
        }

        // The button sits outside the scroll area, so it stays visible. It is enabled only for a
        // loaded Match and shows progress while loading.
        LoadingButton(
            modifier = Modifier
                .padding(24.dp)
                .focusRequester(focusRequester),
            loading = resolvedContact is State.Loading,
            text = stringResource(R.string.label_share),
            enabled = resolvedContact is State.Loaded && resolvedContact.value is ContactResolution.Match,
            onClick = onCreateShareClick
        )
    }
}

/**
 * Picks the layout, and shows a loading screen until there are entries to share. Landscape wins
 * over expanded, so when both are true the landscape layout is used. expanded only matters when
 * landscape is false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StartEntryShareScreen(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    landscape: Boolean,
    entriesForShare: Collection<EntryRecord>,
    resolvedContact: State<ContactResolution>,
    accessPermissions: Options<SharePermission>,
    contactSuggestions: State<List<ContactMetadata>>,
    onContactEmailInputChanged: (String) -> Unit,
    onContactSelected: (Contact) -> Unit,
    onCreateShareClick: () -> Unit,
    onBackClick: () -> Unit,
    onInviteContactClick: (String) -> Unit,
    onAccessPermissionsChanged: (Options<SharePermission>) -> Unit
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBarContainer { _ ->
                Column {
                    // Pushes the bar content below the status bar, since the Scaffold content
                    // insets only cover the horizontal sides.
                    Spacer(modifier = if (landscape) Modifier else Modifier.statusBarsPadding())
                    // In landscape the app bar is left out, and the Spacer above gets no padding.
                    if (!landscape) {
                        DefaultSmallTopAppBar(
                            title = stringResource(R.string.label_share),
                            onNavigationClick = onBackClick
                        )
                    }
                }
            }
        },
        contentWindowInsets = WindowInsets.horizontal()
    ) { paddingValues ->
        if (entriesForShare.isNotEmpty()) {
            when {
                // Landscape adds navigation and status bar padding itself and scrolls as a whole.
                // Portrait scrolls only its upper part, and expanded scrolls everything.
                landscape -> StartEntryShareContentLandscape(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .navigationBarsPadding()
                        .statusBarsPadding()
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState()),
                    entries = entriesForShare,
                    resolvedContact = resolvedContact,
                    suggestions = contactSuggestions,
                    options = accessPermissions,
                    onContactEmailInputChanged = onContactEmailInputChanged,
                    onContactSelected = onContactSelected,
                    onCreateShareClick = onCreateShareClick,
                    onInviteContactClick = onInviteContactClick,
                    onAccessPermissionsChanged = onAccessPermissionsChanged
                )

                !expanded -> StartEntryShareContentPortrait(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                    entries = entriesForShare,
                    resolvedContact = resolvedContact,
                    suggestions = contactSuggestions,
                    options = accessPermissions,
                    onContactEmailInputChanged = onContactEmailInputChanged,
                    onContactSelected = onContactSelected,
                    onCreateShareClick = onCreateShareClick,
                    onInviteContactClick = onInviteContactClick,
                    onAccessPermissionsChanged = onAccessPermissionsChanged
                )

                else -> StartEntryShareContentExpanded(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .verticalScroll(rememberScrollState()),
                    entries = entriesForShare,
                    resolvedContact = resolvedContact,
                    suggestions = contactSuggestions,
                    options = accessPermissions,
                    onContactEmailInputChanged = onContactEmailInputChanged,
                    onContactSelected = onContactSelected,
                    onCreateShareClick = onCreateShareClick,
                    onInviteContactClick = onInviteContactClick,
                    onAccessPermissionsChanged = onAccessPermissionsChanged
                )
            }
        } else {
            // An empty entry collection shows LoadingScreen in place of the form.
            LoadingScreen()
        }
    }
}

/**
 * Gives the error held by a State.Error, and null for any other state.
 */
private fun State<*>.errorOrNull(): Throwable? =
    (this as? State.Error)?.error

/**
 * Tries the errors in order, skipping nulls, and returns the first spec the provider gives. With
 * errors (null, e1, e2), where the provider has no spec for e1 but has one for e2, the result is
 * e2's spec. If no error has a spec, the result is null.
 */
private fun ErrorStateSpec.Provider.invoke(vararg errors: Throwable?): ErrorStateSpec? {
    for (error in errors) {
        if (error != null) {
            val spec = invoke(error)
            if (spec != null) {
                return spec
            }
        }
    }
    return null
}

/**
 * Builds one combined provider from the five field error providers, passed to compose in this
 * order. It is remembered without keys, so it keeps the context from the first composition.
 */
@Composable
private fun rememberCreateShareFieldErrorSpec(
    context: Context = LocalContext.current
): ErrorStateSpec.Provider {
    return remember {
        compose(
            ContactNotInListErrorSpecProvider(context),
            InvitationNotAcceptedErrorSpecProvider(context),
            OutgoingShareRequestNotAcceptedErrorSpecProvider(context),
            AlreadySharedErrorSpecProvider(context),
            IncomingShareRequestExistsErrorSpecProvider(context)
        )
    }
}

/**
 * Decides whether suggestions may be shown, recomputed when the State object or the field text
 * changes. && binds tighter than ||, so the result is true for NotFound, and true for a null value
 * or a Match, except a Match whose email equals the trimmed text, ignoring case. For example, a
 * Match for the email shown gives false, and the same Match after the text is edited gives true.
 * AlreadyShared and every not-accepted case give false.
 */
@Composable
private fun rememberEnableSuggestionsResolver(
    resolution: State<ContactResolution>,
    state: TextFieldState
): Boolean {
    return remember(resolution, state.text) {
        val exception = resolution.value?.let(ContactResolution::toExceptionOrNull)
        val result = resolution.value
        val newState = (result is ContactResolution.Match &&
                !state.text.trim().equals(result.contact.email, ignoreCase = true) ||
                result !is ContactResolution.Match) && exception == null ||
                result is ContactResolution.NotFound

        newState
    }
}

/**
 * Keeps the field's error message in step with the given errors. LaunchedEffect compares keys with
 * equals, and the vararg array is new on every call, so the effect runs again on each
 * recomposition and rewrites the message.
 */
@SuppressLint("ComposableNaming")
@Composable
private fun resolveErrorMessage(
    state: TextFieldState,
    provider: ErrorStateSpec.Provider,
    vararg errors: Throwable?
) {
    LaunchedEffect(errors, provider) {
        // The first error with a spec sets its message. No match gives an empty string, which the
        // fields' blank checks read as no error.
        state.errorMessage = provider.invoke(*errors)?.message.orEmpty()
    }
}
