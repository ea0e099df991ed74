/*
 * Wraps Material 3's OutlinedTextField in layers. The base form takes plain strings for label and
 * placeholder. The masked form adds a show/hide toggle. The TextFieldState forms of both read
 * their text and error from the state. Each state form writes the new text into the state first
 * and only then calls the caller's onValueChange, so the callback sees an already-updated state.
 * The error flag comes from whether the state's error message is blank, not from a separate
 * parameter.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.jallevo.compose.text.TextFieldState

/**
 * The app's outlined text field: a Material 3 outlined field whose label and placeholder are
 * plain strings.
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: String? = null,
    placeholder: String? = null,
    isError: Boolean = false,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    textStyle: TextStyle = LocalTextStyle.current,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
) {
    // Fully qualified to reach the Material 3 composable and not this file's overload of the same
    // name. Label and placeholder are wrapped in Text only when non-null, so null leaves the slot
    // empty.
    androidx.compose.material3.OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it) } },
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        colors = colors,
    )
}

/**
 * A single-line field whose text is hidden behind [hiddenMask] until the eye button shows it,
 * then drawn through [mask].
 */
@Composable
fun MaskedTextField(
    value: String,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit = {},
    enabled: Boolean = true,
    label: String? = null,
    isError: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    trailingIcon: (@Composable () -> Unit)? = null,
    mask: VisualTransformation = VisualTransformation.None,
    hiddenMask: VisualTransformation = PasswordVisualTransformation(),
    keyboardType: KeyboardType = KeyboardType.Password,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
) {
    // Starts hidden and survives rotation through rememberSaveable; the flag belongs to each call
    // site, so two masked fields toggle independently.
    var visible by rememberSaveable { mutableStateOf(false) }
    // keyboardType always replaces the type inside keyboardOptions through copy. A caller who
    // passes keyboardOptions with another keyboard type still gets keyboardType, which is Password
    // by default.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = label,
        isError = isError,
        textStyle = textStyle,
        trailingIcon = {
            Row {
                // Flipping the flag recomposes the field with the other transformation. The icon
                // shows the action the button will take: VisibilityOff while the text is shown.
                IconButton(onClick = { visible = !visible }) {
                    Icon(
                        imageVector = if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                        contentDescription = null
                    )
                }
                // The caller's trailing icon follows the eye button in the same row; with null,
                // only the eye button remains.
                trailingIcon?.invoke()
            }
        },
        visualTransformation = if (visible) mask else hiddenMask,
        keyboardOptions = keyboardOptions.copy(keyboardType = keyboardType),
        keyboardActions = keyboardActions,
        colors = colors,
    )
}

/**
 * [MaskedTextField] bound to a [TextFieldState]: edits are written to the state before
 * [onValueChange] runs, and a non-blank error message marks the field as in error.
 */
@Composable
fun MaskedTextField(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit = {},
    enabled: Boolean = true,
    label: String? = null,
    textStyle: TextStyle = LocalTextStyle.current,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
) {
    // This overload exposes no mask, hiddenMask or keyboardType. The text is therefore unmasked
    // when shown and drawn as password dots when hidden, and the Password keyboard type overrides
    // any type in keyboardOptions.
    MaskedTextField(
        value = state.text,
        modifier = modifier,
        onValueChange = {
            state.text = it
            onValueChange(it)
        },
        enabled = enabled,
        label = label,
        isError = state.errorMessage.isNotBlank(),
        textStyle = textStyle,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        colors = colors,
    )
}

/**
 * The [TextFieldState] form of [OutlinedTextField], as [MaskedTextField] has one: an edit is
 * written to the state before [onValueChange] runs, and a non-blank error message marks the field
 * as in error.
 */
@Composable
fun OutlinedTextField(
    modifier: Modifier = Modifier,
    state: TextFieldState,
    onValueChange: (String) -> Unit = {},
    label: String? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Everything this overload does not expose keeps the base form's defaults: enabled, editable,
    // single line, no placeholder and the default outlined colors.
    OutlinedTextField(
        value = state.text,
        onValueChange = {
            state.text = it
            onValueChange(it)
        },
        modifier = modifier,
        label = label,
        isError = state.errorMessage.isNotBlank(),
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )
}
