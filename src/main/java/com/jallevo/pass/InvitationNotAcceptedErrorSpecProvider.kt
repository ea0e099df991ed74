package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.ui.shares.R

/**
 * Maps an invitation that was not accepted yet (either direction) to the share form's field
 * message; any other throwable returns null.
 */
public class InvitationNotAcceptedErrorSpecProvider(
    context: Context
) : ErrorStateSpec.Provider {
    private val errorSpec = ErrorStateSpec(
        "",
        context.getString(R.string.label_not_accepted_invitation)
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        return when (throwable) {
            is InviteNotAcceptedException -> errorSpec
            else -> null
        }
    }
}
