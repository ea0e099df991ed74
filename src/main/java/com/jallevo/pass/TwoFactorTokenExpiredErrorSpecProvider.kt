/*
 * Maps a two-factor token-expired failure to a fixed session-expired error spec whose go-back
 * action runs onTokenExpired, and returns null for any other throwable.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.accounts.TwoFactorAuthTokenExpiredException
import com.jallevo.pass.ui.account.R

internal class TwoFactorTokenExpiredErrorSpecProvider(
    context: Context,
    onTokenExpired: (() -> Unit)? = null
) : ErrorStateSpec.Provider {

    /**
     * Built once from the context's strings at construction, so every matching throwable gets this
     * same instance.
     */
    private val errorSpec = ErrorStateSpec(
        title = context.getString(R.string.label_session_expired),
        message = context.getString(R.string.label_please_sign_in_again),
        actionName = context.getString(R.string.action_go_back),
        onActionClick = onTokenExpired
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        return when (throwable) {
            is TwoFactorAuthTokenExpiredException -> errorSpec
            else -> null
        }
    }
}
