/*
 * Holds a row-scoped composable lambda that shows the localized resend-verification-email label
 * from the account string resources.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.pass.ui.account.R
import unnamed.RowScope
import unnamed.Text
import unnamed.stringResource

object `ComposableSingletons$EmailSentScreenKt` {

    internal val `lambda$_551201490`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.label_resend_verification_email))
    }
}
