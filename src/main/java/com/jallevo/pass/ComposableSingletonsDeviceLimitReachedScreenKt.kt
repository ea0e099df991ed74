/*
 * Holds two row-scoped composable lambdas that each show one localized account string: the
 * get-premium label and the switch-active-device label.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.pass.ui.account.R
import unnamed.RowScope
import unnamed.Text
import unnamed.stringResource

object `ComposableSingletons$DeviceLimitReachedScreenKt` {

    internal val `lambda$_464981592`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.label_payments_get_premium))
    }

    internal val `lambda$_1351274736`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.label_setup_screen_payment_switch_active_device))
    }
}
