package com.jallevo.pass

import android.app.assist.AssistStructure
import android.content.Context
import com.jallevo.compose.viewmodel.OperationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ViewModel that builds an auto-fill [android.service.autofill.Dataset] for a selected entry.
 *
 * Invoke [provideResponse] for the cases where an Auto-fill entry was selected.
 */
class AutoFillDatasetViewModel(autoFillProvider: AutoFillProvider) :
    OperationViewModel<android.service.autofill.Dataset?, AutoFillProvider>(manager = autoFillProvider) {

    /**
     * Requests to provide a response for the provided [EntryRecord] if one can be built.
     *
     * @return If the invocation was successful.
     */
    fun provideResponse(
        context: Context,
        structure: AssistStructure,
        entryRecord: EntryRecord? = null,
    ): Boolean {
        // The Boolean comes from maybeExecuteOperation, not from whether a Dataset was built.
        return maybeExecuteOperation(
            operation = {
                val mappings = withContext(Dispatchers.IO) {
                    // The mapping lookup runs on the IO dispatcher; building views below happens
                    // back on the calling context.
                    this@maybeExecuteOperation(structure.toAutoFillInput(), entryRecord)
                }

                mappings.firstOrNull()
                    ?.run {
                        // Only the first mapping becomes a Dataset; no mappings yields null.
                        context.buildAutofillDatasetForMapping(
                            mapping = this,
                            presentation = context.buildOverlayPresentation(this),
                        )
                    }
            }
        )
    }
}
