/*
 * Maps any throwable carrying API error 2024 to a fixed already-shared message with an empty
 * title; every other throwable yields null.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.ui.shares.R

public class AlreadySharedErrorSpecProvider(
    context: Context
) : ErrorStateSpec.Provider {
    private val errorSpec = ErrorStateSpec(
        "",
        context.getString(R.string.message_error_already_shared)
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        return if (throwable.hasApiError(2024)) {
            errorSpec
        } else {
            null
        }
    }
}
