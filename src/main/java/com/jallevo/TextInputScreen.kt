/*
 * Lays out a full screen for one text input: icon, title, optional supporting text, a grey slot,
 * the text field and a bottom slot. The slot-based TextInputScreen owns the layout and scrolling.
 * The second overload builds its textField slot from TextInputScreenField and TextFieldValidation,
 * both fed the same TextFieldState. Edits, validation messages and the done callback therefore all
 * go through one state. TextInputScreenField writes each edit to that state before forwarding it,
 * and marks itself as in error whenever the state's errorMessage is not blank.
 */
package com.jallevo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.compose.adaptive.isCompactHeight
import com.jallevo.compose.material3.OutlinedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.TextFieldValidation
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.validators.CredentialsEntryDataValidator
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.Validator

@PreviewLightDark
@Composable
private fun textInputTopContentPreview() {
    WhitePreviewTheme {
    }
}

/**
 * Shared Scaffold for Pages which take any input from user.
 *
 * @param modifier Accepts the modifier
 * @param padding Padding of the TextInputScreen
 * @param color surface color of the scaffold
 * @param text Text to be displayed
 * @param supportingText Supporting Text to be displayed below
 * @param state State of the TextField
 * @param icon Page Icon to be displayed
 * @param textField TextField to be displayed
 * @param content Slot displayed inside a grey container above the TextField
 * @param leadingIcon Slot displayed below the TextField
 * @param trailingIcon Slot displayed at the bottom of the screen
 */
@Composable
fun TextInputScreen(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(16.dp),
    color: Color = MaterialTheme.colorScheme.surface,
    text: String = "Enter Text",
    supportingText: String? = null,
    state: TextFieldState = rememberTextFieldState(),
    icon: ImageVector = Icons.Filled.Lock,
    textField: @Composable (TextFieldState) -> Unit,
    content: @Composable () -> Unit = {},
    leadingIcon: @Composable ColumnScope.() -> Unit = {},
    trailingIcon: @Composable (ColumnScope.(TextFieldState) -> Unit) = {},
) {
    // One scroll state serves both modes but is attached to one element only: the Surface on
    // compact heights, and the upper column otherwise.
    val scrollState = rememberScrollState()
    val compactHeight = isCompactHeight()
    // On compact heights the whole screen scrolls, otherwise only the upper part does
    Surface(
        color = color,
        modifier = if (compactHeight) {
            modifier.fillMaxSize().verticalScroll(scrollState)
        } else {
            modifier.fillMaxSize()
        },
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The column is capped at 600dp wide. fillMaxHeight is added only when the height is
            // not compact, since in the compact layout the whole screen scrolls and a vertically
            // scrolled child has no bounded height to fill.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxWidth()
                    .padding(padding)
                    .let { if (!compactHeight) it.fillMaxHeight() else it },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // When not compact, weight(1f) gives the upper part all the height the bottom
                // column leaves, centres its children and lets it scroll on its own, so the bottom
                // slot stays pinned at the foot of the screen. When compact, the upper part sits
                // 24dp below the top, starts at the top and scrolls with everything else.
                Column(
                    modifier = if (compactHeight) {
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp)
                    } else {
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(scrollState)
                    },
                    verticalArrangement = if (!compactHeight) Arrangement.Center else Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(16.dp)
                            .size(96.dp)
                            .align(Alignment.CenterHorizontally),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
                    )
                    Text(
                        text = text,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(vertical = 16.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    if (supportingText != null) {
                        Text(
                            text = supportingText,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                    // The grey container is always drawn at full width, even with the default
                    // empty content.
                    GreyContainer(content = content)
                    // The field slot receives the state passed to this screen, or a remembered one
                    // by default, and the bottom slot receives the same instance.
                    textField(state)
                    leadingIcon()
                }
                // The bottom column gets the screen colour as its background and 16dp of top
                // spacing. trailingIcon receives the state, so bottom actions can read the entered
                // text.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color)
                        .padding(top = 16.dp),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    trailingIcon(state)
                }
            }
        }
    }
}

/**
 * @param label Text to be displayed as the title of the screen
 * @param placeholder Label of the `TextField`
 * @param enabled The `TextField` is disabled while this is `true`
 * @param keyboardType Keyboard type of the `TextField`
 * @param onDone Callback invoked with the current text on the keyboard's done action
 * @param focusInitially Whether the `TextField` requests focus when first shown
 * @param validator Validates the entered text
 * @param errorMessage Maps a validation error to a message
 * @param onValueChange Callback invoked on every text change
 */
@Composable
fun TextInputScreen(
    modifier: Modifier = Modifier,
    label: String = "Enter Text",
    placeholder: String = "",
    icon: ImageVector = Icons.Filled.Lock,
    state: TextFieldState = rememberTextFieldState(),
    enabled: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    onDone: ((String) -> Unit)? = null,
    focusInitially: Boolean = false,
    validator: Validator<String, out DynamicStringValidationError> = CredentialsEntryDataValidator.passwordValidator,
    errorMessage: (DynamicStringValidationError) -> String = {
        ""
    },
    onValueChange: (String) -> Unit = {},
    content: @Composable () -> Unit = {},
    leadingIcon: @Composable ColumnScope.() -> Unit = {},
    trailingIcon: @Composable (ColumnScope.(TextFieldState) -> Unit) = {},
) = TextInputScreen(
    modifier = modifier,
    text = label,
    state = state,
    icon = icon,
    textField = { fieldState ->
        TextInputScreenField(
            text = placeholder,
            state = fieldState,
            enabled = !enabled,
            focusInitially = focusInitially,
            keyboardType = keyboardType,
            onDone = onDone,
            onValueChange = onValueChange,
        )
        TextFieldValidation(
            textFieldState = fieldState,
            validator = validator::validate,
            messageResolver = errorMessage,
        )
    },
    content = content,
    leadingIcon = leadingIcon,
    trailingIcon = trailingIcon,
)

/**
 * Each edit is written to state.text before onValueChange runs, so the callback sees text the
 * state already holds. Any non-blank state.errorMessage marks the field as in error.
 */
@Composable
fun TextInputScreenField(
    text: String = "",
    state: TextFieldState = rememberTextFieldState(),
    enabled: Boolean = true,
    focusInitially: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    onDone: ((String) -> Unit)? = null,
    onValueChange: (String) -> Unit = {},
) {
    // The 24dp top padding separates the field from whatever sits above it on the screen.
    TextFieldContainer(
        modifier = Modifier.padding(
            top = 24.dp,
        ),
        state = state,
    ) { state ->
        val focusRequester = remember { FocusRequester() }
        // The IME action is always Done. Pressing it calls onDone with the current text only when
        // onDone is given; otherwise the default keyboard actions apply.
        OutlinedTextField(
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth(),
            value = state.text,
            onValueChange = {
                state.text = it
                onValueChange(it)
            },
            enabled = enabled,
            label = text,
            isError = state.errorMessage.isNotBlank(),
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = onDone?.let { callback ->
                KeyboardActions(onDone = { callback(state.text) })
            } ?: KeyboardActions.Default,
        )
        // Keyed on the remembered requester, so the focus request runs once when the field enters
        // composition. It does not rerun on recomposition or when focusInitially changes. Running
        // as an effect means the requester is already attached to the field when focus is
        // requested.
        LaunchedEffect(focusRequester) {
            if (focusInitially) {
                focusRequester.requestFocus()
            }
        }
    }
}
