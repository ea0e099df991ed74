package com.jallevo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.jallevo.pass.ui.account.R
import com.jallevo.validators.DynamicStringValidationError

/**
 * The message shown for any error of [emailValidator]: the address is missing or malformed.
 */
@Composable
fun rememberDefaultEmailErrorResolver(): (DynamicStringValidationError) -> String {
    val context = LocalContext.current
    return remember(context) {
        { _ -> context.getString(R.string.error_invalid_email_address_input) }
    }
}
