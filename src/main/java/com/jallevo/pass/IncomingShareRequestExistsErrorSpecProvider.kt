/*
 * Turns one specific API failure into a single error-state spec, built once from a string resource
 * when the provider is created.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.ui.shares.R

public class IncomingShareRequestExistsErrorSpecProvider(
    context: Context,
) : ErrorStateSpec.Provider {
    private val errorSpec = ErrorStateSpec(
        title = "",
        message = context.getString(R.string.message_error_incoming_share_request_not_accepted),
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        // Any other throwable returns null, meaning no match.
        return if (throwable.hasApiError(2030L)) errorSpec else null
    }
}
