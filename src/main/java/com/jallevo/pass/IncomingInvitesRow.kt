package com.jallevo.pass

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ContactEntryRowScope

@Composable
private fun ContactEntryRowScope.renderIncomingInviteRow(invite: Invite) {
    // Avatar is fixed at 40dp; both colors come from the current MaterialTheme scheme, so they
    // follow theme changes.
    InviteAvatar(
        modifier = Modifier.size(40.dp),
        email = invite.email,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        containerColor = MaterialTheme.colorScheme.onPrimaryContainer,
    )
}
