/*
 * Reads API error codes from throwables and remembers a warning error spec for a contact that
 * could not be removed.
 */
package com.jallevo.pass

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.Warning
import com.jallevo.networking.api.ApiException
import com.jallevo.pass.ui.shares.R

val Throwable.apiErrorCode: Int?
    get() = (this as? ApiException)?.errorCode

fun Throwable.hasApiError(vararg expectedErrorCode: Long): Boolean {
    val errorCode: Int = apiErrorCode ?: return false
    // Each expected Long is narrowed to Int before comparing, so 2000L matches an error code of
    // 2000. Any throwable that is not an ApiException yields false.
    return expectedErrorCode.any { it.toInt() == errorCode }

}

@Composable
fun rememberCannotRemoveContactSpec(
    context: Context,
    contactEmail: String
): ErrorStateSpec {
    // The spec is keyed on the context and the email, so its strings are rebuilt only when either
    // of them changes.
    return remember(context, contactEmail) {
        ErrorStateSpec(
            title = context.getString(R.string.label_error_oops),
            message = context.getString(
                R.string.description_error_cannot_delete_contact,
                contactEmail
            ),
            imageVector = PCloudPassIllustrations.Warning
        )
    }
}
