/*
 * Compose pieces that show incoming invites as rounded cards. A single card is built from
 * ContactEntryRow, with the invite's email as title and an avatar as leading content. A
 * horizontally scrolling row lays out one such card per invite. Cards use the primary container
 * colour pair, and the avatar swaps those two colours against the card.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape

/**
 * 40dp avatar drawn from the invite's email, its content and container colours reversed relative
 * to the card so it stands out.
 */
@Composable
private fun BoxScope.renderIncomingInviteRow(invite: Invite) {
    InviteAvatar(
        modifier = Modifier.size(40.dp),
        email = invite.email,
        contentColor = MaterialTheme.colorScheme.primaryContainer,
        containerColor = MaterialTheme.colorScheme.onPrimaryContainer,
    )
}

public const val MaxInviteRowsInColumn: Int = 3

/**
 * Default padding for IncomingInvitesRow: 16dp on the sides, 8dp above and 16dp below.
 */
public val DefaultCardRowContentPadding: PaddingValues = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)

@Composable
public fun IncomingInviteRow(
    modifier: Modifier = Modifier,
    invite: Invite,
    onInviteRequestClick: (Invite) -> Unit,
) {
    // RoundedCornerShape(10) is a percentage, so each corner is 10% of the card's shorter side.
    // Clipping the Box rounds the rectangular background drawn inside it.
    Box(modifier = modifier.clip(RoundedCornerShape(10))) {
        ContactEntryRow(
            modifier = Modifier.background(MaterialTheme.colorScheme.primaryContainer, RectangleShape),
            item = invite,
            title = { it.email },
            titleColor = MaterialTheme.colorScheme.onPrimaryContainer,
            leading = { renderIncomingInviteRow(it) },
            onClick = onInviteRequestClick,
        )
    }
}

@Composable
public fun IncomingInvitesRow(
    modifier: Modifier = Modifier,
    invites: List<Invite>,
    onInviteRequestClick: (Invite) -> Unit,
    contentPadding: PaddingValues = DefaultCardRowContentPadding,
) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each card takes the full width of the row's viewport through fillParentMaxWidth, so one
        // card fills the view at a time and the others scroll in, 8dp apart.
        items(
            items = invites,
        ) { invite ->
            IncomingInviteRow(
                modifier = Modifier.fillParentMaxWidth(),
                invite = invite,
                onInviteRequestClick = onInviteRequestClick,
            )
        }
    }
}
