/*
 * Holds one shared column-scoped lambda that renders TextFieldSecondaryText for the TextFieldState
 * it is given.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.jallevo.compose.text.TextFieldState

internal object ComposableSingletonsTextFieldContainer {

    internal val secondaryText: @Composable ColumnScope.(TextFieldState) -> Unit = {
        TextFieldSecondaryText(it)
    }
}
