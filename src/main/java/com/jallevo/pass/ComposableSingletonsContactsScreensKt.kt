/*
 * Holds two composable lambdas that each show a progress dialog with the localized loading label
 * from the shares string resources.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.compose.material3.ProgressDialog
import com.jallevo.pass.ui.shares.R
import unnamed.stringResource

object `ComposableSingletons$ContactsScreensKt` {

    internal val `lambda$2102650349`: @Composable () -> Unit = {
        ProgressDialog(message = stringResource(R.string.label_loading))
    }

    /**
     * Same content as the lambda above, kept as a separate instance.
     */
    internal val `lambda$_204504124`: @Composable () -> Unit = {
        ProgressDialog(message = stringResource(R.string.label_loading))
    }
}
