/*
 * Supplies composable lambdas for the account settings screen: a row that pairs an error-tinted
 * icon with the not-verified label, and the label for the verify-email action. Both read their
 * strings from the settings module's resources during composition, so the displayed text follows
 * the current locale.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.settings.R
import unnamed.bh
import androidx.compose.material3.MaterialTheme
import unnamed.em5
import androidx.compose.material3.Text
import unnamed.k96
import unnamed.l93
import androidx.compose.foundation.layout.RowScope
import unnamed.rw
import androidx.compose.foundation.layout.Arrangement
import unnamed.v08
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Icon

internal object AccountSettingsScreenComposables {
    /**
     * The row packs its children at the start. The icon is fixed at 24.dp, the label carries its
     * own modifier with l = 8.dp, and the row's modifier is given t = 4.dp.
     */
    val notVerifiedContent: @Composable rw.() -> Unit = {
        Row(
            modifier = k96.k(
                modifier = em5.a.a,
                t = 4.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = bh.a.k,
        ) {
            // Icon and label both take MaterialTheme.colorScheme.error, so their colours always match.
            Icon(
                imageVector = l93.a(),
                contentDescription = "Email not verified icon",
                modifier = v08.k(
                    modifier = em5.a.a,
                    size = 24.dp,
                ),
                tint = MaterialTheme.colorScheme.error,
            )
            // The icon's contentDescription above is a fixed English string, while this label
            // comes from resources, so only the label is localised.
            Text(
                text = stringResource(id = R.string.label_not_verified),
                modifier = k96.k(
                    modifier = em5.a.a,
                    l = 8.dp,
                ),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    /**
     * Needs an RowScope receiver, so it can only be passed where one is supplied.
     */
    val verifyEmailText: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.verify_email))
    }
}
