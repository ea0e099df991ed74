/*
 * Turns a throwable that carries API error 2027 into a fixed error state; any other throwable
 * yields null.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.ui.shares.R

internal class OutgoingShareRequestNotAcceptedErrorSpecProvider(context: Context) : ErrorStateSpec.Provider {

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        return if (throwable.hasApiError(2027L)) {
            errorSpec
        } else {
            null
        }
    }

    /**
     * Built once from the context when the provider is constructed, so every match returns this
     * same spec instance.
     */
    private val errorSpec = ErrorStateSpec(
        "",
        context.getString(R.string.message_error_outgoing_share_request_not_accepted),
    )
}
