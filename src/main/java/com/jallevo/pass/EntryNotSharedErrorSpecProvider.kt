/*
 * Turns a failure into the entry-not-shared error screen when the throwable carries the matching
 * API error. Any other throwable gets null, so this provider leaves it unhandled. The title and
 * message are read from the context once, at construction.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.Warning
import com.jallevo.pass.ui.shares.R

class EntryNotSharedErrorSpecProvider(context: Context) : ErrorStateSpec.Provider {
    private val errorSpec: ErrorStateSpec = ErrorStateSpec(
        title = context.getString(R.string.label_error_oops),
        message = context.getString(R.string.description_error_entry_not_shared),
        imageVector = PCloudPassIllustrations.Warning
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        // API error code reported for an entry that is not shared.
        return if (throwable.hasApiError(2029L)) {
            errorSpec
        } else {
            null
        }
    }
}
