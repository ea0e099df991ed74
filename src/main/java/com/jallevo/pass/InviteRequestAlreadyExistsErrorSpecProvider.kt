/*
 * Maps API error 2020 to an invitation-exists error spec that names the invited email, and returns
 * null for any other throwable.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.ui.shares.R
import unnamed.ErrorIcons

internal class InviteRequestAlreadyExistsErrorSpecProvider(
    context: Context,
    email: String
) : ErrorStateSpec.Provider {

    /**
     * Built once at construction, so both strings are resolved with the context and email given at
     * that time.
     */
    private val errorSpec = ErrorStateSpec(
        title = context.getString(R.string.label_error_invitation_exists),
        message = context.getString(R.string.description_error_invitation_exists, email),
        imageVector = ErrorIcons.error()
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        return if (throwable.hasApiError(2020L)) {
            errorSpec
        } else {
            null
        }
    }
}
