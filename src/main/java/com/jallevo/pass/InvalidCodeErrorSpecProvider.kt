/*
 * Recognises InvalidCodeException and answers it with a fixed error state that holds the caller's
 * title, a localized message and a start-over action wired to the supplied callback.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.accounts.InvalidCodeException
import com.jallevo.pass.ui.account.R

internal class InvalidCodeErrorSpecProvider(
    context: Context,
    title: String,
    onInvalidCodeAction: () -> Unit
) : ErrorStateSpec.Provider {

    private val errorSpec = ErrorStateSpec(
        title = title,
        message = context.getString(R.string.error_description_invalid_code),
        actionName = context.getString(R.string.action_start_over),
        onActionClick = onInvalidCodeAction
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        // Any other throwable returns null.
        return if (throwable is InvalidCodeException) errorSpec else null
    }

}
