package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.jallevo.EntryData
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State
import com.jallevo.validators.ValidationException

@Composable
fun EditEntryScreen(
    entryLoadingState: State<EntryRecordDataSet?>,
    builder: EntryDataBuilder<out EntryData>?,
    actionsState: State<*> = State.None(),
    manageTagsState: State<ManageTagsState?>,
    suggestedTagsState: State<ManageTagsState?>,
    manageTagsOperationState: State<*>,
    onTitleChanged: (String) -> Unit = {},
    onBack: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onReloadRequested: () -> Unit = {},
    onAddNewTagRequested: () -> Unit = {},
    onCreateNewTagRequested: (String) -> Unit = {},
) {

    // Entry data and builder must be both null or both non-null; any other pairing throws
    // IllegalArgumentException before anything is drawn.
    require((entryLoadingState.value == null) == (builder == null))

    // The title stays empty until a builder is available.
    val title = if (builder != null) "Edit ${builder.title}" else ""

    DefaultTopBarScaffold(
        title = title,
        onNavigationClick = onBack,
        actions = {
            // The finish button is hidden while saving and after validation errors
            if (builder != null && actionsState !is State.Loading ||
                actionsState is State.Error && actionsState.error !is ValidationException
            ) {
                // Reached when a builder exists and no save is loading, or on any error other than
                // ValidationException even without a builder, since && binds tighter than ||. The
                // focus manager is read here because a composition local cannot be read inside the
                // click lambda.
                val focusManager = LocalFocusManager.current
                FinishEditButton(
                    onFinishClicked = {
                        focusManager.clearFocus(false)
                        onDismiss()
                    }
                )
            }
        }
    ) { contentPadding ->
        if (builder != null) {
            // While the tag operation state is Loaded, no field content is composed, leaving only
            // the scaffold.
            if (manageTagsOperationState !is State.Loaded) {
                EntryFieldsContent(
                    contentPadding = contentPadding,
                    builder = builder,
                    manageTagsState = manageTagsState,
                    suggestedTagsState = suggestedTagsState,
                    manageTagsOperationState = manageTagsOperationState,
                    isEditMode = true,
                    actionsState = actionsState,
                    onDismiss = onDismiss,
                    onTitleChanged = onTitleChanged,
                    onAddNewTagRequested = onAddNewTagRequested,
                    onCreateNewTagRequested = onCreateNewTagRequested
                )
            }
        } else {
            // By the check above, a null builder means the loaded value is also null, so this
            // shows loading or failure with a reload action.
            EntryNotLoadedContent(entryLoadingState, contentPadding, onReloadRequested)
        }
    }
}

/**
 * Skeleton layout: a 2 dp progress bar above grey blocks drawn at 38% of the onSurface alpha.
 */
@Composable
private fun EntryDetailsScreenPlaceholder(
    contentPadding: PaddingValues,
    minItemCount: Int = 4,
    itemColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = .38f),
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
        )
        Spacer(modifier = Modifier.width(13.dp))
        LazyColumn(
            modifier = Modifier.padding(horizontal = 24.dp),
            contentPadding = PaddingValues(top = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The header row has a 56 dp icon block, and the name block takes the remaining width.
            item {
                // Entry icon and name
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                ) {
                    Box(
                        modifier = Modifier
                            .size(56.dp)
                            .background(itemColor, MaterialTheme.shapes.small)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .height(56.dp)
                            .weight(1f)
                            .background(itemColor, MaterialTheme.shapes.small)
                    )
                }
            }
            // Adds minItemCount rows of 56 dp, four by default, spaced 16 dp apart.
            items(minItemCount) {
                Box(
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                        .background(itemColor, MaterialTheme.shapes.small)
                )
            }
        }
    }
}
