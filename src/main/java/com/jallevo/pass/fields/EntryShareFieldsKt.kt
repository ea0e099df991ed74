/*
 * Renders the "shared with" section of an entry as a header with a manage button over a horizontal
 * list of share cards. ShareMetadataRow picks the path: with a data set it lists the set's
 * entries, looks up each item's contact once and dispatches on its type to a solid card for an
 * EntryShare or a dashed card for an EntryShareRequest. Without a data set it shows a row of
 * placeholder items instead. Both card kinds reuse ShareDetailsColumn for the email and permission
 * label, and every click is handed back through a callback, so the only state kept here is the
 * remembered contact lookup.
 */
package com.jallevo.pass.fields

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallevo.DashedCircle
import com.jallevo.DashedRect
import com.jallevo.pass.Contact
import com.jallevo.pass.ContactAvatar
import com.jallevo.pass.EntryShare
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.ShareMetadata
import com.jallevo.pass.getLabel
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.ui.entries.R


@Composable
fun CreateEntryShareButton(
    modifier: Modifier = Modifier,
    onCreateEntryShare: () -> Unit
) {
    // The click is forwarded unchanged to onCreateEntryShare, and the label is a literal rather
    // than a string resource.
    TextButton(onClick = onCreateEntryShare, modifier = modifier) {
        Text(text = "SHARE")
    }
}


@Composable
internal fun EntryShareRow(
    modifier: Modifier = Modifier,
    share: EntryShare,
    contact: Contact,
    onShareClick: (EntryShare) -> Unit
) {
    // Clip comes before background and clickable, so both the tinted surface and the click
    // indication are bounded by the medium shape; moving clip later would leave square corners on
    // either.
    Row(
        modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.surfaceColorAtElevation(3.dp))
            .clickable { onShareClick(share) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        ContactAvatar(
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp), email = contact.email
        )

        ShareDetailsColumn(Modifier.padding(end = 16.dp), contact, share)
    }
}


@Composable
internal fun EntryShareRequestRow(
    modifier: Modifier = Modifier,
    request: EntryShareRequest,
    contact: Contact,
    onShareRequestClick: (EntryShareRequest) -> Unit = {}
) {
    // A request is drawn with a gray dashed outline and a key icon in place of an avatar, so it
    // looks different from an accepted share. The default click handler does nothing.
    DashedRect(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        color = Color.Gray,
        onClick = { onShareRequestClick(request) },
        content = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This uses the same 16dp horizontal and 8dp vertical padding as the avatar in
                // EntryShareRow, so the text columns of both card kinds start at the same offset.
                DashedCircle(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .size(40.dp),
                    color = Color.Gray,
                    content = {
                        Icon(
                            painterResource(id = R.drawable.ic_key),
                            tint = MaterialTheme.colorScheme.surface,
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.Center)
                        )
                    })

                ShareDetailsColumn(Modifier.padding(end = 16.dp), contact, request)
            }
        }
    )
}


/**
 * The parameter type is ShareMetadata, so one column serves both shares and requests. It reads
 * only the contact email and the permissions label.
 */
@Composable
private fun ShareDetailsColumn(
    modifier: Modifier = Modifier,
    contact: Contact,
    metadata: ShareMetadata
) {
    Column(
        modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // Both lines are capped at one line with an ellipsis, so a long email cannot make the card
        // taller.
        Text(
            text = contact.email,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            text = metadata.permissions.getLabel(),
            color = Color.Gray,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )
    }

}

@Composable
private fun ShareMetadataPlaceholderListContent(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues,
    count: Int = 5,
) {
    // It shows count placeholder items, five by default, indexed from zero.
    LazyRow(modifier = modifier, contentPadding = contentPadding) {
        items(count) {
            PlaceholderContactItem(it)
        }
    }
}

@Composable
fun ShareMetadataRow(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 3.dp),
    entrySharesDataSet: EntrySharesDataSet? = null,
    onManageEntryShares: () -> Unit,
    onShareMetadataClicked: (ShareMetadata) -> Unit = {}
) {
    // The && short-circuit means isEmpty is only called on a non-null set. The manage button is
    // enabled only when at least one entry exists.
    SharedWithHeader(
        modifier,
        entrySharesDataSet != null && !entrySharesDataSet.isEmpty(),
        onManageClick = onManageEntryShares
    )

    if (entrySharesDataSet != null) {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = contentPadding,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            val entries = entrySharesDataSet.entries()
            // The contact is remembered with the item as its key, so getContact runs once per item
            // and runs again only when that item changes.
            items(entries) { item ->
                val contact = remember(item) { entrySharesDataSet.getContact(item.userId) }

                // The when has no else branch, so an item that is neither a request nor a share
                // leaves its slot empty.
                when (item) {
                    is EntryShareRequest -> EntryShareRequestRow(
                        request = item,
                        contact = contact,
                        onShareRequestClick = onShareMetadataClicked,
                    )

                    is EntryShare -> EntryShareRow(
                        share = item,
                        contact = contact,
                        onShareClick = onShareMetadataClicked
                    )
                }

            }
        }
    } else {
        // A null data set falls through to the placeholder list with the same content padding, so
        // the row keeps its layout while no data is present.
        ShareMetadataPlaceholderListContent(
            contentPadding = contentPadding,
        )
    }
}

@Composable
private fun SharedWithHeader(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onManageClick: () -> Unit = {}
) {
    // SpaceEvenly spreads the label and the button across the full width rather than pushing them
    // to the edges.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = R.string.label_shared_with),
            color = Color.Gray,
            style = MaterialTheme.typography.bodyLarge
        )

        TextButton(onClick = onManageClick, enabled = enabled) {
            Text(text = "MANAGE")
        }
    }
}
