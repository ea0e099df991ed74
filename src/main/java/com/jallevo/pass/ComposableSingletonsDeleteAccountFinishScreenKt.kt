/*
 * Holds a row-scoped composable lambda that shows the localized delete-account label in the
 * destructive color of the theme current at composition.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.pass.ui.settings.R
import unnamed.LocalTheme
import unnamed.RowScope
import unnamed.Text
import unnamed.stringResource

object `ComposableSingletons$DeleteAccountFinishScreenKt` {

    internal val `lambda$_746878454`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.settings_account_delete), color = LocalTheme.current.destructive)
    }
}
