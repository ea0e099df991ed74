/*
 * Maps in-app billing failures that report a network error, a disconnected service or an
 * unavailable service to one prebuilt "currently unavailable" spec; any other throwable or result
 * code gives null.
 */
package com.jallevo.compose

import android.content.Context
import androidx.annotation.StringRes
import com.jallevo.compose.imagevectors.PlayStore
import com.jallevo.compose.payments.R
import com.jallevo.payments.IABResult
import com.jallevo.payments.InAppBillingException

class IABCurrentlyUnavailableErrorSpec(
    context: Context,
    @StringRes actionNameRes: Int? = null,
    onActionClick: (() -> Unit)? = null
) : ErrorStateSpec.Provider {

    /**
     * Built once in the constructor, so the strings are resolved at construction and every match
     * returns this same instance; actionNameRes and onActionClick must both be set or both be
     * null, or ErrorStateSpec's check throws.
     */
    private val iabCurrentlyUnavailableStateSpec: ErrorStateSpec = run {
        val title = context.getString(R.string.title_google_play_currently_unavailable)
        val label = context.getString(R.string.label_google_play_currently_unavailable)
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
                IABResult.NETWORK_ERROR,
                IABResult.SERVICE_DISCONNECTED,
                IABResult.SERVICE_UNAVAILABLE -> iabCurrentlyUnavailableStateSpec

                else -> null
            }
        }
        return null
    }
}
