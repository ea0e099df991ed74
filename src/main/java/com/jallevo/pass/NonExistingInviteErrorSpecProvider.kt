/*
 * Turns a throwable into an error-screen spec. It returns one prebuilt spec only when hasApiError
 * matches code 2021, and returns null for anything else.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.Warning
import com.jallevo.pass.ui.shares.R

class NonExistingInviteErrorSpecProvider(
    context: Context
) : ErrorStateSpec.Provider {

    /**
     * Strings are resolved once at construction, so every match returns this same instance.
     */
    private val errorSpec = ErrorStateSpec(
        context.getString(R.string.label_error_oops),
        context.getString(R.string.description_error_non_existing_invite),
        PCloudPassIllustrations.Warning,
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        if (throwable.hasApiError(2021L)) return errorSpec
        return null
    }
}
