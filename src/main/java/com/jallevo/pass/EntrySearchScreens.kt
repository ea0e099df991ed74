package com.jallevo.pass

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.entries.R

@Composable
private fun renderBackButton() {
    // AutoMirrored arrow flips direction in right-to-left layouts, so it points the way back for
    // either reading direction.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
    )
}

@Composable
private fun renderBackIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
    )
}

@Composable
private fun renderSpacer(item: androidx.compose.foundation.lazy.LazyItemScope) {
    // The spacer has no size of its own; its 48dp bottom padding is the only height it takes in
    // the list.
    Spacer(modifier = Modifier.padding(bottom = 48.dp))
}

@Composable
private fun renderLoadingIndicator(item: androidx.compose.foundation.lazy.LazyItemScope) {
    CircularProgressIndicator()
}

@Composable
private fun renderSearchTitle() {
    Text(stringResource(R.string.label_search_pcloud_pass))
}

@Composable
private fun renderClearIcon() {
    Icon(
        imageVector = Icons.Outlined.Clear,
        contentDescription = "Clear",
    )
}

@Composable
private fun renderSearchLabel() {
    Text(stringResource(R.string.action_search))
}

/**
 * Emits no UI for the record, so this slot takes up no space.
 */
@Composable
private fun renderEntryPlaceholder(record: EntryRecord) {
}

@Composable
private fun renderSearchIcon() {
    // Uses the same action_search string as the search label, so screen readers announce the icon
    // with that text.
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = stringResource(R.string.action_search),
    )
}
