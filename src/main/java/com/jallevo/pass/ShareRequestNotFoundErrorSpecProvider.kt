/*
 * Maps a throwable that carries API error 2028 to one fixed error-state spec, and returns null for
 * any other throwable.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.Warning
import com.jallevo.pass.ui.shares.R

internal class ShareRequestNotFoundErrorSpecProvider(context: Context) : ErrorStateSpec.Provider {

    /**
     * The strings are read once, when the provider is constructed, so every matching error gets
     * this same instance.
     */
    private val errorSpec = ErrorStateSpec(
        title = context.getString(R.string.label_error_oops),
        message = context.getString(R.string.description_error_share_request_not_found),
        imageVector = PCloudPassIllustrations.Warning
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        // API error 2028 is reported when the share request cannot be found.
        if (throwable.hasApiError(2028)) {
            return errorSpec
        }
        // Null means this provider does not handle the throwable.
        return null
    }

}
