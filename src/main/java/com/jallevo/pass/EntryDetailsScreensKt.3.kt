package com.jallevo.pass

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.jallevo.EntryData
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.fields.DynamicStringValidationErrorMessageResolver
import com.jallevo.pass.fields.LocalValidationErrorMessageResolver
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.ui.entries.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.State
import com.jallevo.validators.ValidationException
import unnamed.InputBlockingElement
import unnamed.ItemCollection
import unnamed.ItemCollectionFactory

@Composable
private fun EntryFieldsContent(
    contentPadding: PaddingValues = PaddingValues(),
    builder: EntryDataBuilder<out EntryData>?,
    entryCategoryState: State<ManageTagsState> = State.None(),
    dataState: State<ManageTagsState> = State.None(),
    sharesDataSetState: State<EntrySharesDataSet> = State.None(),
    contentTransition: State<*> = State.None(),
    prevContact: Contact? = null,
    postReport: Boolean = true,
    taskKey: ItemCollection = ItemCollectionFactory.create(),
    userId: ItemCollection = ItemCollectionFactory.create(),
    isTwoPaneSupported: Boolean,
    newEntryMetadata: State<*>?,
    onRetry: () -> Unit = {},
    onTitleChanged: (String) -> Unit = {},
    onEditTitle: () -> Unit = {},
    onSubtitleChanged: (String) -> Unit = {},
    onShareAction: (ShareMetadata) -> Unit = {},
    onDismiss: () -> Unit = {},
    onDelete: () -> Unit = {},
) {
    // Validation messages in the fields are resolved with strings from the current Android
    // context.
    CompositionLocalProvider(
        LocalValidationErrorMessageResolver provides DynamicStringValidationErrorMessageResolver(
            LocalContext.current
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Either pending metadata or a pending content transition counts as loading, and both
            // drive the same overlay.
            val isLoading = newEntryMetadata is State.Loading || contentTransition is State.Loading
            val isValidationError =
                newEntryMetadata is State.Error && newEntryMetadata.error is ValidationException

            // Only non-validation errors replace the fields with the error screen; a
            // ValidationException keeps the fields on screen so the user can correct the input.
            if (newEntryMetadata is State.Error && !isValidationError) {
                val context = LocalContext.current
                ErrorMessageScreen(
                    error = newEntryMetadata.error,
                ) {
                    ErrorStateSpec.withActionOrIgnore(it, context.getString(R.string.action_retry)) { onRetry() }
                }
            } else {
                // Two-pane layout is turned off while loading, and the second-to-last flag before
                // the callbacks turns false on a validation error.
                EntryFields(
                    contentPadding,
                    builder,
                    entryCategoryState,
                    dataState,
                    sharesDataSetState,
                    prevContact,
                    postReport,
                    taskKey,
                    userId,
                    isTwoPaneSupported && !isLoading,
                    !isValidationError,
                    onTitleChanged,
                    onEditTitle,
                    onSubtitleChanged,
                    onShareAction,
                    onDismiss,
                    onDelete,
                )
                // Progress bar and dimmed overlay shown while loading
                AnimatedVisibility(
                    visible = isLoading,
                    enter = fadeIn(tween(durationMillis = 200, delayMillis = 300)),
                    exit = fadeOut(tween(durationMillis = 400, delayMillis = 100)),
                ) {
                    LinearProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .align(Alignment.TopCenter)
                    )
                    // The dim layer (alpha 0x32, about 20% black) also carries
                    // InputBlockingElement, so the fields cannot be edited while a load is in
                    // progress.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(Color(0x32000000))
                            .then(InputBlockingElement())
                    )
                }
            }
        }
    }
}
