/*
 * Answers in-app billing exceptions that report billing as unavailable or the feature as
 * unsupported with one shared "unavailable" spec, and gives null otherwise.
 */
package com.jallevo.compose

import android.content.Context
import androidx.annotation.StringRes
import com.jallevo.compose.imagevectors.PlayStore
import com.jallevo.compose.payments.R
import com.jallevo.payments.IABResult
import com.jallevo.payments.InAppBillingException

class IABUnavailableErrorSpec(
    context: Context,
    @StringRes actionNameRes: Int? = null,
    onActionClick: (() -> Unit)? = null,
) : ErrorStateSpec.Provider {

    /**
     * Resolved once at construction, so the string lookups happen before any error arrives and
     * each match yields this same object; the optional action needs both its label resource and
     * its callback, or ErrorStateSpec's check throws.
     */
    private val iabUnavailableStateSpec: ErrorStateSpec = run {
        val title = context.getString(R.string.title_google_play_unavailable)
        val label = context.getString(R.string.label_google_play_unavailable)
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

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        if (throwable is InAppBillingException) {
            return when (throwable.errorResultCode) {
                IABResult.BILLING_UNAVAILABLE,
                IABResult.FEATURE_NOT_SUPPORTED -> iabUnavailableStateSpec
                else -> null
            }
        }
        return null
    }
}
