/*
 * Composable pieces for the tag management screen: the save label, the body of a create-tag button
 * and a header for suggested tags. The RowScope functions supply content inside a Row, such as a
 * button body, and the LazyItemScope one is a list item.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.entries.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.Color

@Composable
private fun RowScope.saveButton() {
    Text(
        text = stringResource(id = R.string.label_save)
    )
}

@Composable
private fun RowScope.createTagButton() {
    // The 8 dp end padding separates the plus icon from the label that follows it, and both use
    // the theme's primary colour.
    Icon(
        imageVector = Icons.Filled.Add,
        contentDescription = null,
        modifier = Modifier
            .padding(end = 8.dp),
        tint = MaterialTheme.colorScheme.primary
    )
    Text(
        text = stringResource(id = R.string.label_create_tag),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleMedium
    )
}

@Composable
private fun LazyItemScope.suggestedHeader() {
    // Unlike the theme-coloured texts above, this header uses a fixed Color.DarkGray, so it does
    // not follow the colour scheme.
    Text(
        text = stringResource(id = R.string.label_suggested),
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = Color.DarkGray,
        style = MaterialTheme.typography.bodyLarge
    )
}
