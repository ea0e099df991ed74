/*
 * Returns a prebuilt general-error spec only for in-app billing exceptions whose result code is
 * GENERAL_ERROR; anything else gives null.
 */
package com.jallevo.compose

import android.content.Context
import androidx.annotation.StringRes
import com.jallevo.compose.imagevectors.PlayStore
import com.jallevo.compose.payments.R
import com.jallevo.payments.IABResult
import com.jallevo.payments.InAppBillingException

class IABGeneralErrorSpec(
    context: Context,
    @StringRes actionNameRes: Int? = null,
    onActionClick: (() -> Unit)? = null
) : ErrorStateSpec.Provider {

    /**
     * Created eagerly with the provider and reuses the currently-unavailable title with a
     * general-error label; passing only one of actionNameRes and onActionClick fails
     * ErrorStateSpec's both-or-neither check at construction.
     */
    private val iabGeneralErrorStateSpec: ErrorStateSpec = run {
        val title = context.getString(R.string.title_google_play_currently_unavailable)
        val label = context.getString(R.string.label_google_play_general_error)
        val image = CommonIllustrations.PlayStore
        val actionName = actionNameRes?.let {
            context.getString(it)
        }
        ErrorStateSpec(
            title = title,
            message = label,
            imageVector = image,
            useImageTint = false,
            actionName = actionName,
            onActionClick = onActionClick
        )

    }

    /**
     * Throwables that are not billing exceptions fall through to null.
     */
    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        if (throwable is InAppBillingException) {
            return when (throwable.errorResultCode) {
                IABResult.GENERAL_ERROR -> iabGeneralErrorStateSpec
                else -> null
            }
        }
        return null
    }
}
