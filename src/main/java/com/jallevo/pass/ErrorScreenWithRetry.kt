/*
 * Shows either an error layout or the normal content on a background-coloured surface, depending
 * on the current error. The default error layout passes the retry label and click handler to the
 * shared error screen. That default layout requires a click handler, so composing it without one
 * throws once an error appears.
 */
package com.jallevo.pass

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import kotlin.reflect.KClass

@Composable
fun ErrorHandlingContent(
    modifier: Modifier = Modifier,
    error: Throwable?,
    ignored: Iterable<KClass<out Throwable>>,
    errorActionLabel: String? = stringResource(id = R.string.action_retry),
    onErrorActionClick: (() -> Unit)? = null,

    errorLayout: @Composable (Throwable) -> Unit = { throwable ->
        require(onErrorActionClick != null)
        ErrorMessageScreen(
            error = throwable,
            errorStateSpecCustomization = { errorSpec ->
                ErrorStateSpec.withActionOrIgnore(
                    errorSpec,
                    errorActionLabel,
                    onErrorActionClick
                )
            }
        )
    },
    content: @Composable () -> Unit,
) {
    Surface(modifier = modifier, color = MaterialTheme.colorScheme.background) {
        when {
            // The check uses the exact runtime class, so a subclass of an ignored type still shows
            // the error layout. A null error always shows the content.
            error != null && error::class !in ignored -> errorLayout.invoke(
                error
            )

            else -> content.invoke()
        }
    }
}
