/*
 * Renders a tag-picking screen from two loading states, the main tag set and an optional suggested
 * set. The main state picks the body: a loading screen while loading or absent, an error line on
 * failure, or a scrollable list once loaded. Each row pairs a tag with a three-way checkbox and
 * calls toggleNextState on the ManageTagsState that owns that row, so selection lives in that
 * state object. Saving, going back and creating a tag are passed to the caller's callbacks.
 */
package com.jallevo.pass

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.entries.R
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State

/**
 * Every parameter has a default, so with no arguments the screen only shows the loading screen.
 */
@Composable
fun ManageTagsScreen(
    tagsState: State<ManageTagsState> = State.None(),
    suggestedTagsState: State<ManageTagsState> = State.None(),
    onCreateTagClick: () -> Unit = {},
    onSaveClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
) {

    DefaultTopBarScaffold(
        title = stringResource(R.string.label_tag),
        onNavigationClick = onBackClick,
        actions = {
            TextButton(onClick = onSaveClick) {
                Text(text = stringResource(R.string.action_save))
            }
        }
    ) { paddingValues ->

        Column(modifier = Modifier.padding(paddingValues)) {

            // Only tagsState picks the branch, and suggestions are read only inside Loaded, so
            // they never show while the main tags are loading or failed.
            when (tagsState) {
                is State.Loading,
                is State.None -> {
                    LoadingScreen()
                }

                is State.Error -> {
                    Text(
                        text = stringResource(R.string.label_error_loading_tags),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }

                is State.Loaded -> {
                    // weight(1f) makes the list fill the height left in the Column.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    ) {

                        // The create button is the first list item, so it scrolls away with the
                        // tags.
                        item {
                            CreateTagButton(onClick = onCreateTagClick)
                        }

                        // Each row gets the whole state and the tag's selection from the state's
                        // get operator, so it can both show and change that selection.
                        items(tagsState.value.availableTags) { tag ->
                            TagSelectionItem(
                                tagsState.value,
                                tag,
                                tagsState.value[tag]
                            )
                        }

                        val suggestedTags = suggestedTagsState.value
                        // The heading and rows appear only when the suggested value is non-null
                        // and holds at least one tag.
                        if (suggestedTags != null && suggestedTags.availableTags.isNotEmpty()) {
                            item {
                                Text(text = stringResource(R.string.label_suggested_tags))
                            }

                            items(suggestedTags.availableTags) { tag ->
                                TagSelectionItem(
                                    state = suggestedTags,
                                    tag = tag,
                                    selectionState = suggestedTags[tag]
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CreateTagButton(onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
    ) {
        Icon(
            Icons.Default.Add,
            contentDescription = stringResource(R.string.label_add_tag)
        )
    }
}

@Composable
private fun TagSelectionItem(
    state: ManageTagsState,
    tag: String,
    selectionState: TagSelectionState
) {

    // The row and the checkbox run the same toggle, so tapping the label or the box moves the tag
    // to its next state.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { with(ManageTagsState) { state.toggleNextState(tag) } }
    ) {

        TriStateCheckbox(
            state = when (selectionState) {
                TagSelectionState.All -> ToggleableState.On
                TagSelectionState.Partial -> ToggleableState.Indeterminate
                TagSelectionState.None -> ToggleableState.Off
            },
            onClick = { with(ManageTagsState) { state.toggleNextState(tag) } },
            modifier = Modifier.padding(vertical = 4.dp)
        )

        // Long tag names are cut to one line with an ellipsis.
        Text(
            text = tag,
            modifier = Modifier.padding(end = 12.dp),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
