/*
 * Turns off autofill services and then reloads the shared autofill state. It uses the
 * AutofillManager system service fetched at construction, which throws if that service is absent.
 */
package com.jallevo.pass

import android.app.Application
import android.view.autofill.AutofillManager
import com.jallevo.compose.viewmodel.OperationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutofillDisableViewModel(
    application: Application,
    private val autofillStateProvider: AutoFillState.Provider,
) : OperationViewModel<Unit, AutofillManager>(
    application.getSystemService(AutofillManager::class.java)!!
) {

    fun disableAutofill() {
        executeOperation {
            try {
                // Does the disabling on the Default dispatcher rather than the caller's thread.
                withContext(Dispatchers.Default) {
                    disableAutofillServices()
                }
            } finally {
                // Sits in finally so the state is reloaded even when disabling throws.
                autofillStateProvider.refresh()
            }
        }
    }
}
