/*
 * Supplies an error-screen spec for active-subscription failures: invoke returns one prebuilt spec
 * for ActiveSubscriptionException and null for any other throwable.
 */
package com.jallevo.pass

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.accounts.ActiveSubscriptionException
import com.jallevo.pass.ui.account.R

class ActiveSubscriptionErrorSpecProvider(context: Context) : ErrorStateSpec.Provider {

    /**
     * The texts are resolved once at construction, and the action opens an external subscriptions
     * page through an ACTION_VIEW intent started from the given context.
     */
    private val errorSpec = ErrorStateSpec(
        title = context.getString(R.string.error_title_active_subscription),
        message = context.getString(R.string.error_description_active_subscription),
        actionName = context.getString(R.string.error_action_label_active_subscription),
        onActionClick = {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")
            )
            context.startActivity(intent)
        }
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? =
        if (throwable is ActiveSubscriptionException) {
            errorSpec
        } else {
            null
        }
}
