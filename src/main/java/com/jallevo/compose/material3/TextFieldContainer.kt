/*
 * Stacks a caller-supplied field widget above a secondary text line in a Column, and passes the
 * same TextFieldState to both slots so the line below can follow the field's state. The default
 * secondary text uses the theme's error color whenever the state holds a non-empty error message.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.compose.text.secondaryText

@Composable
internal fun TextFieldContainer(
    modifier: Modifier = Modifier,
    state: TextFieldState = rememberTextFieldState(),
    secondaryTextContent: @Composable ColumnScope.(state: TextFieldState) -> Unit = { TextFieldSecondaryText(it) },
    widget: @Composable ColumnScope.(state: TextFieldState) -> Unit,
) {
    // The field itself, followed by its secondary text below it
    Column(modifier = modifier) {
        widget(state)
        secondaryTextContent(state)
    }
}

/**
 * Indented 16 dp from the start edge. The color defaults to secondaryTextColor, so a caller that
 * passes its own color loses the error tint.
 */
@Composable
internal fun TextFieldSecondaryText(
    state: TextFieldState,
    color: Color = state.secondaryTextColor,
    style: TextStyle = MaterialTheme.typography.labelSmall,
) {
    Text(
        text = state.secondaryText,
        modifier = Modifier.padding(start = 16.dp),
        color = color,
        style = style,
    )
}

/**
 * Color.Unspecified forces no color, so Text falls back to the style's color or the ambient
 * content color.
 */
internal val TextFieldState.secondaryTextColor: Color
    @Composable
    get() = if (errorMessage.isNotEmpty()) MaterialTheme.colorScheme.error else Color.Unspecified
