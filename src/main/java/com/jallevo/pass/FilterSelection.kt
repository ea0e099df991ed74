/*
 * Private composables for parts of a filter selection list: a shares group header with the share
 * icon, the apply button's label, and a tags group header. The tags header first draws a divider
 * with 8dp of space below it, and all three read their text from string resources.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.entries.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Label
import androidx.compose.material.icons.outlined.Share

@Composable
private fun renderSharesHeader(item: androidx.compose.foundation.lazy.LazyItemScope) {
    GroupHeader(Icons.Outlined.Share, stringResource(R.string.label_shares))
}

@Composable
private fun renderApplyButton(button: RowScope) {
    androidx.compose.material3.Text(stringResource(R.string.action_apply))
}

@Composable
private fun renderTagsHeader(item: androidx.compose.foundation.lazy.LazyItemScope) {
    HorizontalDivider(modifier = Modifier.padding(bottom = 8.dp))
    GroupHeader(Icons.AutoMirrored.Outlined.Label, stringResource(R.string.label_filter_selection_section_tags))
}
