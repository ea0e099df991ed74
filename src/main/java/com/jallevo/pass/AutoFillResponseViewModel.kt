/*
 * Builds an autofill response from an AssistStructure. The structure is turned into input and
 * passed to the view model's operation on the IO dispatcher. The input and the result then go into
 * the FillResponse, along with the optional saved state Bundle.
 */
package com.jallevo.pass

import android.app.assist.AssistStructure
import android.content.Context
import android.os.Bundle
import android.service.autofill.FillResponse
import com.jallevo.compose.viewmodel.OperationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutoFillResponseViewModel constructor(
    autoFillProvider: AutoFillProvider
) : OperationViewModel<FillResponse?, AutoFillProvider>(autoFillProvider) {
    /**
     * The Boolean comes from maybeExecuteOperation; the built FillResponse is the value of the
     * block, not this return.
     */
    fun provideResponse(
        context: Context,
        structure: AssistStructure,
        state: Bundle? = null
    ): Boolean {
        return maybeExecuteOperation {
            // Parsing the structure and querying the provider happen off the main thread
            val (autoFillInput, autoFillResult) = withContext(Dispatchers.IO) {
                val autofillInput = structure.toAutoFillInput()
                val autoFillResult = invoke(autofillInput)
                autofillInput to autoFillResult
            }

            context.buildFillResponse(
                autoFillInput,
                autoFillResult,
                null,
                state
            )
        }
    }
}
