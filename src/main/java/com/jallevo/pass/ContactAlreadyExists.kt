/*
 * Maps the API error for an existing contact to a warning error screen naming the email; any other
 * throwable yields null.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.getWarning
import com.jallevo.pass.ui.shares.R

class ContactAlreadyExists(context: Context, contactEmail: String) : ErrorStateSpec.Provider {
    /**
     * Built once at construction, so the strings are resolved with the context's locale at that
     * moment.
     */
    private val errorSpec = ErrorStateSpec(
        title = context.getString(R.string.label_error_contact_already_exists),
        message = context.getString(R.string.description_error_contact_already_exists, contactEmail),
        imageVector = PCloudPassIllustrations.getWarning()
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        // 2025 is the API error code for an already existing contact.
        return errorSpec.takeIf {
            throwable.hasApiError(2025L)
        }
    }
}
