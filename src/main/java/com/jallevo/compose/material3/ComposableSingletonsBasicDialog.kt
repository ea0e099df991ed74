/*
 * Holds the empty column content that BasicDialog uses when no content is given.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsBasicDialog {

    internal val emptyContent: @Composable ColumnScope.() -> Unit = {}
}
