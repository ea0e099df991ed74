/*
 * Holds two composable lambdas: one draws the recovery words icon with a null description, the
 * other shows the localized missing-recovery-words label inside a row.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.pass.ui.account.R
import unnamed.Icon
import unnamed.RowScope
import unnamed.Text
import unnamed.recoveryWordsIcon
import unnamed.stringResource

object `ComposableSingletons$EnterRecoveryWordsScreenKt` {

    internal val `lambda$998892127`: @Composable () -> Unit = {
        Icon(recoveryWordsIcon, null)
    }

    internal val `lambda$_1303878501`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.label_missing_recovery_words))
    }
}
