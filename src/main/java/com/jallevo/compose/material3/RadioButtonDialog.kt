/*
 * Shows a dialog that lists options as radio buttons, keeps at most one of them selected, and
 * reports the chosen option's id when the user confirms. The item list is copied into saveable
 * state once, and each row click rewrites that state so that only the clicked item stays selected.
 * A lazy list state feeds one scroll source, and that source drives the divider containers above
 * and below the list. Dismissing the dialog and tapping the negative button both call
 * onNegativeClick.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Items need unique ids, because selection is matched by id. The id type T is what onPositiveClick
 * receives.
 */
@Composable
fun <T> RadioButtonDialog(
    modifier: Modifier = Modifier,
    title: String = "",
    items: List<RadioButtonItem<T>> = emptyList(),
    positiveButtonText: String,
    negativeButtonText: String,
    onPositiveClick: (T) -> Unit = {},
    onNegativeClick: () -> Unit = {}
) {
    BasicDialog(
        modifier = modifier,
        onDismissRequest = onNegativeClick
    ) {
        // rememberSaveable with no keys runs its initializer only once. Later changes to the items
        // argument are ignored, and the current selection is kept across recreation.
        var radioButtonItems by rememberSaveable { mutableStateOf(items) }
        Column {
            Text(
                text = title,
                modifier = Modifier.padding(24.dp).align(Alignment.Start),
                style = MaterialTheme.typography.headlineSmall
            )
            val lazyListState = rememberLazyListState()
            // Both divider containers share this one scroll source, so they react to the same list
            // position.
            val scrollSource = rememberScrollSource(lazyListState)
            ScrollAwareContainer(
                containerColor = MaterialTheme.colorScheme.surface,
                scrollSource = scrollSource,
                gravity = Gravity.Top
            ) {
                HorizontalDivider()
            }
            // Providing null here turns off the overscroll effect for the list.
            CompositionLocalProvider(LocalOverscrollFactory provides null) {
                // A weight with fill = false lets a short list keep its own height. A long list
                // yields space, so the title and buttons stay on screen.
                LazyColumn(
                    modifier = Modifier.weight(1f, fill = false),
                    state = lazyListState
                ) {
                    items(radioButtonItems) { item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .semantics { role = Role.RadioButton }
                                .selectable(
                                    selected = item.selected,
                                    onClick = {
                                        // Select the clicked item and clear any other selection
                                        radioButtonItems = radioButtonItems.map {
                                            // Items already in the right state are returned
                                            // unchanged. For example, with A selected and B not,
                                            // clicking B gives A false and B true. Clicking A
                                            // again leaves the list as it was.
                                            if (it.id == item.id && !it.selected) {
                                                it.copy(selected = true)
                                            } else if (it.id != item.id && it.selected) {
                                                it.copy(selected = false)
                                            } else {
                                                it
                                            }
                                        }
                                    }
                                )
                                .padding(horizontal = 24.dp, vertical = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A null onClick makes the RadioButton display only. The row's
                            // selectable modifier handles the click and the semantics.
                            RadioButton(
                                selected = item.selected,
                                onClick = null
                            )
                            Spacer(modifier = Modifier.width(24.dp))
                            Text(text = item.text)
                        }
                    }
                }
            }
            ScrollAwareContainer(
                containerColor = MaterialTheme.colorScheme.surface,
                scrollSource = scrollSource,
                gravity = Gravity.Bottom
            ) {
                HorizontalDivider()
            }
            ProvideTextStyle(MaterialTheme.typography.labelLarge) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    TextButton(onClick = onNegativeClick) {
                        Text(text = negativeButtonText)
                    }
                    // This needs a selected item. If the supplied items start with none selected
                    // and the user confirms before picking one, requireNotNull throws
                    // IllegalArgumentException.
                    TextButton(onClick = {
                        onPositiveClick(requireNotNull(radioButtonItems.firstOrNull { it.selected }).id)
                    }) {
                        Text(text = positiveButtonText)
                    }
                }
            }
        }
    }
}
