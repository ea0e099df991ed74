/*
 * Renders a one-time-code entry as a row of boxes drawn in the decoration box of a single
 * BasicTextField. Keyboard input and editing stay with that one real field, and the boxes only
 * display its text. Input is filtered to digits and cut to length before it reaches the
 * TextFieldState, and the callback fires only when the filtered code differs from the stored text.
 * Each box's color comes from the state's error message and from the current text length, which
 * marks the next box to fill.
 */
package com.jallevo

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jallevo.compose.text.TextFieldState

/**
 * A one-time code field: [length] digit boxes in a row over one hidden text field. Only digits are
 * taken, at most [length] of them; each change goes to [state] and then [onValueChange]. A field
 * whose [state] holds an error message draws its boxes in the error color.
 */
@Composable
fun OTPTextField(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    length: Int = OTPTextFieldDefaults.DefaultElementCount,
    elementPadding: Modifier = OTPTextFieldDefaults.defaultElementPadding(),
    elementSpacing: Dp = OTPTextFieldDefaults.DefaultMinSpacing,
    textStyle: TextStyle = LocalTextStyle.current,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onValueChange: (String) -> Unit = {},
) {
    // Any non-blank message gives every box the error color, whatever its position.
    val isError = state.errorMessage.isNotBlank()
    BasicTextField(
        modifier = modifier,
        value = state.text,
        onValueChange = { value ->
            val code = value.filter { it.isDigit() }.take(length)
            if (code != state.text) {
                // Reached only when filtering produced something different from the stored text.
                // Pasting "12a34" with length 4 stores "1234". Typing a letter after "12" filters
                // back to "12", so the edit is dropped and no callback runs.
                state.text = code
                onValueChange(code)
            }
        },
        enabled = enabled,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
        keyboardActions = keyboardActions,
        decorationBox = { _ ->
            Row(horizontalArrangement = Arrangement.spacedBy(elementSpacing)) {
                // The inner text field handed to decorationBox is ignored (the underscore), so
                // these boxes are all that shows the text; a length of 0 draws an empty row.
                for (index in 0 until length) {
                    val color = when {
                        isError -> MaterialTheme.colorScheme.error
                        // Highlights the box the next digit goes into. With text "12" and length
                        // 6, box 2 is drawn in primary. Once all 6 digits are in, no index equals
                        // 6, so no box is highlighted.
                        index == state.text.length -> MaterialTheme.colorScheme.primary
                        else -> MaterialTheme.colorScheme.outline
                    }
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(0.8f)
                            .border(1.dp, color, RoundedCornerShape(8.dp))
                            .then(elementPadding),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Indexes past the entered digits give null and show an empty box.
                        Text(
                            text = state.text.getOrNull(index)?.toString() ?: "",
                            style = textStyle,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        },
    )
}
