/*
 * Holds one row-scoped composable lambda that builds retry content: a retry icon followed by the
 * localized retry label.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.pass.ui.shares.R
import unnamed.Icon
import unnamed.Modifier
import unnamed.RowScope
import unnamed.Text
import unnamed.dp
import unnamed.padding
import unnamed.retryIcon
import unnamed.stringResource

object `ComposableSingletons$CreateEntrySharesScreenKt` {

    internal val `lambda$1966350514`: @Composable RowScope.() -> Unit = {
        Icon(retryIcon, "Retry button icon")
        Text(stringResource(R.string.action_retry), Modifier.padding(start = 8.dp))
    }
}
