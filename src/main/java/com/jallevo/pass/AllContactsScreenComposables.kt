/*
 * Provides composable lambdas for a contacts list: placeholder rows, section headers for pending,
 * requests and active entries, a spacer, an invite avatar and an icon for the empty state. The
 * headers and placeholders hand their work to ListHeader and PlaceholderContactRow.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.shares.R
import unnamed.ao0
import androidx.compose.material3.MaterialTheme
import unnamed.em5
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import unnamed.ty4
import unnamed.v08
import androidx.compose.ui.res.stringResource
import unnamed.xk1
import androidx.compose.material3.Icon

internal object AllContactsScreenComposables {
    /**
     * The Int argument is ignored, so every index renders the same placeholder row.
     */
    val placeholderItem: @Composable ty4.(Int) -> Unit = {
        PlaceholderContactRow()
    }

    val pendingHeader: @Composable ty4.() -> Unit = {
        ListHeader(label = stringResource(id = R.string.label_pending))
    }

    val requestsHeader: @Composable ty4.() -> Unit = {
        ListHeader(label = stringResource(id = R.string.label_requests))
    }

    val activeHeader: @Composable ty4.() -> Unit = {
        ListHeader(label = stringResource(id = R.string.label_active))
    }

    val spacerItem: @Composable ty4.() -> Unit = {
        xk1.i(modifier = v08.t(
            modifier = v08.e(em5.a.a, size = 72.dp)
        ))
    }

    val inviteRowContent: @Composable RowScope.(Invite) -> Unit = {
    }

    /**
     * Only the invite's email reaches InviteAvatar, which is drawn inside a 40.dp modifier.
     */
    val inviteEntryAvatar: @Composable ao0.(Invite) -> Unit = { invite ->
        InviteAvatar(
            modifier = v08.k(
                modifier = em5.a.a,
                size = 40.dp,
            ),
            invite = invite.email
        )
    }

    /**
     * The null contentDescription marks this icon as decorative; it is tinted with the theme's
     * primary colour.
     */
    val emptyIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Person,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}
