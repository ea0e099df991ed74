/*
 * Shows an error screen for a throwable by combining the caller's additional provider with the
 * default error spec provider. Each chosen spec then passes through createRetrySpec, which calls
 * ErrorStateSpec.withActionOrIgnore with onRetryAction and the localized retry label.
 */
package com.jallevo.pass

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.compose
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.defaultErrorSpecProvider

@Composable
public fun AdditionalErrorSpecScreen(
    modifier: Modifier = Modifier,
    throwable: Throwable,
    additional: ErrorStateSpec.Provider,
    onRetryAction: () -> Unit
) {
    // Context is read here, during composition, so the transform lambda can resolve the retry
    // string later without reading a composition local itself.
    val context = LocalContext.current
    ErrorMessageScreen(
        modifier = modifier,
        throwable = throwable,
        provider = compose(additional, defaultErrorSpecProvider()),
        transform = { spec -> createRetrySpec(onRetryAction, context, spec) }
    )
}

private fun createRetrySpec(
    onRetryAction: () -> Unit,
    context: Context,
    errorSpec: ErrorStateSpec
): ErrorStateSpec {
    return ErrorStateSpec.withActionOrIgnore(
        errorSpec,
        context.getString(R.string.action_retry),
        onRetryAction
    )
}
