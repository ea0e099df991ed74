package com.jallevo.ui.widgets

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.Warning
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.ui.common.R

/**
 * Error spec provider that generates a general error state.
 *
 * @param context Used to access string resources for title and message.
 * @param actionName Optional action label for the primary action button.
 * @param onActionClick Callback invoked when the error action is clicked.
 */
class GeneralErrorSpecProvider(
    context: Context,
    actionName: String? = null,
    onActionClick: (() -> Unit)? = null
) : ErrorStateSpec.Provider {

    /** Default [ErrorStateSpec] for non-specific errors. */
    private val generalErrorSpec = ErrorStateSpec(
        title = context.getString(R.string.error_title),
        message = context.getString(R.string.error_description),
        imageVector = PCloudPassIllustrations.Warning,
        actionName = actionName,
        onActionClick = onActionClick
    )

    /**
     * Provides the [ErrorStateSpec]. Returns a general error specification that informs the user about a generic failure.
     *
     * @param throwable The error that occurred. This parameter is not used in generating the error state specification.
     * @return The [ErrorStateSpec] for a general error.
     */
    override fun invoke(throwable: Throwable): ErrorStateSpec = generalErrorSpec

}
