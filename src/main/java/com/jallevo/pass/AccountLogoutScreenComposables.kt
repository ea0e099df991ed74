/*
 * Holds ready-made composable lambdas for the logout screen and its confirmation dialog: button
 * labels, an icon, a title and body text. Each one reads its string or drawable from the account
 * resources only when it is composed, so the text follows the locale in effect at that moment.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.pass.ui.account.R
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Icon

internal object AccountLogoutScreenComposables {
    /**
     * Like cancelText, this is declared with a RowScope receiver, so both can only be invoked from
     * a row-scoped slot.
     */
    val okText: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.label_ok))
    }

    val cancelText: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.action_cancel))
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val logoutIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_logout),
            contentDescription = null,
        )
    }

    /**
     * Style is read from MaterialTheme.typography during composition, so it follows the value in effect where
     * this is shown.
     */
    val logOutText: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.label_log_out),
            style = MaterialTheme.typography.headlineSmall,
        )
    }

    /**
     * Unlike logOutText, this passes no style, so Text's default style applies.
     */
    val logoutDialogContent: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.logout_dialog_content),
        )
    }
}
