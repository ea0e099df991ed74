/*
 * Renders the contacts tab. ContactsTabContent reads one State and picks what to show: a sectioned
 * list, an empty-state screen, an error screen, or a placeholder list while loading. The sectioned
 * list shows requests, invitations and contacts in a fixed order. A header and its rows appear
 * only when that list is non-empty, and the list always ends with a suggestions header. Invite
 * rows and contact rows each end with a more-options button that calls the same options callback
 * as the row's long press.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import com.jallevo.EmptyStateScreen
import com.jallevo.pass.illustrations.EmptyContacts
import com.jallevo.pass.ui.shares.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.State

@Composable
private fun ContactsListContent(
    modifier: Modifier = Modifier,
    requests: List<Invite>,
    invitations: List<Invite>,
    contacts: List<Contact>,
    onMoreInviteOptionsClick: (Invite) -> Unit = {},
    onContactClick: (Contact) -> Unit = {},
    onMoreContactOptionsClick: (Contact) -> Unit = {},
) {
    // Sections come out in a fixed order: requests, invitations, contacts, then suggestions. An
    // empty list drops both its header and its rows.
    LazyColumn(modifier) {
        if (requests.isNotEmpty()) {
            item {
                Text(stringResource(id = R.string.header_requests).uppercase())
            }

            // For a request, a tap, a long press and the trailing button all call
            // onMoreInviteOptionsClick with that invite.
            items(requests) { request ->
                InviteRow(
                    trailingContent = {
                        MoreOptionsButton(onClick = { onMoreInviteOptionsClick(request) })
                    },
                    onClick = onMoreInviteOptionsClick,
                    onLongClick = onMoreInviteOptionsClick,
                    invite = request,
                )
            }
        }

        if (invitations.isNotEmpty()) {
            item {
                Text(stringResource(id = R.string.header_invitations).uppercase())
            }

            // Invitations are wired the same way as requests, so both kinds of invite reach the
            // one invite callback.
            items(invitations) { invite ->
                InviteRow(
                    trailingContent = {
                        MoreOptionsButton(onClick = { onMoreInviteOptionsClick(invite) })
                    },
                    onClick = onMoreInviteOptionsClick,
                    onLongClick = onMoreInviteOptionsClick,
                    invite = invite,
                )
            }
        }

        if (contacts.isNotEmpty()) {
            item {
                Text(stringResource(id = R.string.header_contacts).uppercase())
            }

            // A tap calls onContactClick, while the select gesture and the trailing button both
            // call onMoreContactOptionsClick.
            items(contacts) { contact ->
                ContactRow(
                    trailing = {
                        MoreOptionsButton(onClick = { onMoreContactOptionsClick(contact) })
                    },
                    onClick = onContactClick,
                    onSelect = onMoreContactOptionsClick,
                    contact = contact,
                )
            }
        }

        // This header is added whatever the three lists hold, so it is always the last item.
        item {
            Text(stringResource(id = R.string.header_suggestions).uppercase())
        }
    }
}

@Composable
private fun ContactsPlaceholderListContent(
    modifier: Modifier = Modifier,
    count: Int = 5
) {
    LazyColumn(modifier) {
        // Draws count placeholder rows, five by default, whatever the real data size turns out to
        // be.
        items(count) {
            PlaceholderContactRow()
        }
    }
}

@Composable
internal fun ContactsTabContent(
    modifier: Modifier = Modifier,
    state: State<ContactContent?>,
    onInviteClick: (Invite) -> Unit = {},
    onContactClick: (Contact) -> Unit = {},
    onContactOptionsClick: (Contact) -> Unit = {},
) {
    // State.value is read once, so the null check and the later field reads use the same value.
    val value = state.value
    // A non-null value wins over the state's type, so loaded content is shown even if the state is
    // also an Error.
    if (value != null) {
        // The != check uses equals, so any content equal to ContactContent.empty shows the
        // empty-state screen, not a list with only the suggestions header.
        if (value != ContactContent.empty) {
            ContactsListContent(
                modifier = modifier.fillMaxSize(),
                requests = value.requests,
                invitations = value.invitations,
                contacts = value.contacts,
                onMoreInviteOptionsClick = onInviteClick,
                onContactClick = onContactClick,
                onMoreContactOptionsClick = onContactOptionsClick,
            )
        } else {
            EmptyStateScreen(
                title = stringResource(R.string.title_empty_contacts),
                message = stringResource(R.string.body_empty_contacts),
                image = rememberVectorPainter(PCloudPassIllustrations.EmptyContacts),
            )
        }
    } else if (state is State.Error) {
        ErrorMessageScreen(modifier, state.error)
    } else {
        ContactsPlaceholderListContent(modifier = modifier.fillMaxSize())
    }
}

@Composable
private fun InviteRow(
    modifier: Modifier = Modifier,
    trailingContent: @Composable RowScope.(Invite) -> Unit = {},
    onClick: (Invite) -> Unit = {},
    onLongClick: (Invite) -> Unit = {},
    invite: Invite,
) {
    // Adapts an Invite to the shared entry row. The title is the invite's email, the leading icon
    // is an email icon, and onLongClick is passed as onSelect.
    ContactEntryRow(
        item = invite,
        title = { it.email },
        leading = {
            Icon(
                imageVector = Icons.Default.Email,
                contentDescription = null
            )
        },
        trailing = trailingContent,
        onClick = onClick,
        onSelect = onLongClick,
    )
}

@Composable
private fun MoreOptionsButton(
    onClick: () -> Unit = {},
) {
    IconButton(
        onClick = onClick,
    ) {
        // The content description is a fixed literal rather than a string resource, so it does not
        // follow the app's locale.
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "More options"
        )
    }
}
