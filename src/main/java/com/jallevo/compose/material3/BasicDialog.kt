/*
 * Shows caller content in a platform dialog window, on a Material surface with the theme's
 * extra-large shape, surface color and 6 dp tonal elevation. The content is laid out as a column
 * whose width is bounded. The three top-level floats hold these sizes as plain numbers, and `.dp`
 * converts them where they are used.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

val defaultDialogTonalElevation: Float = 6f

val defaultDialogMinWidth: Float = 280f

val defaultDialogMaxWidth: Float = 560f

@Composable
public fun BasicDialog(
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    onDismissRequest: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = ComposableSingletonsBasicDialog.emptyContent
) {
  Dialog(onDismissRequest = onDismissRequest, properties = properties) {
    Surface(modifier, MaterialTheme.shapes.extraLarge, MaterialTheme.colorScheme.surface, tonalElevation = defaultDialogTonalElevation.dp) {
      // The width bounds sit on the inner Column, while the caller's modifier goes to the Surface.
      // With the defaults, content is laid out between 280 dp and 560 dp wide.
      Column(
          modifier = Modifier
              .sizeIn(minWidth = defaultDialogMinWidth.dp, maxWidth = defaultDialogMaxWidth.dp),
          content = content
      )
    }
  }
}
