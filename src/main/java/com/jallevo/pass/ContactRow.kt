/*
 * Renders list rows for contacts and invites through one shared layout. ContactRow and InviteRow
 * each map their item onto the generic ContactEntryRow, passing the email as the title and their
 * own avatar in the leading slot. ContactEntryRow arranges the leading slot, a title and subtitle
 * column, and a trailing slot, and passes the item back on tap and long press. Both avatars take a
 * one-letter initial from the email, and elementAlpha dims content that is not selected.
 * PlaceholderContactRow draws plain shapes in the avatar and title positions, with no item and no
 * click handling.
 */
package com.jallevo.pass

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallevo.DashedCircle
import com.jallevo.pass.ui.shares.R
import com.jallevo.utils.CircularImage

/**
 * Never passes selected, so the shared row keeps its default of true: it is always clickable and
 * drawn at full opacity.
 */
@Composable
fun ContactRow(
    modifier: Modifier = Modifier,
    trailing: @Composable RowScope.(Contact) -> Unit = {},
    onClick: (Contact) -> Unit = {},
    onSelect: (Contact) -> Unit = {},
    contact: Contact,
) = ContactEntryRow(
    modifier = modifier,
    item = contact,
    title = { it.email },
    subtitle = if (contact.isFamily) {
        { stringResource(R.string.label_family_member) }
    } else {
        // A null subtitle means ContactEntryRow draws the title line alone, so non-family contacts
        // get a single-line row.
        null
    },
    leading = { ContactAvatar(email = it.email) },
    trailing = trailing,
    onClick = onClick,
    onSelect = onSelect
)

/**
 * Generic over the item type, so each row builder passes lambdas that read its own fields. Every
 * slot and callback receives the same item.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> ContactEntryRow(
    modifier: Modifier = Modifier,
    item: T,
    title: @Composable (T) -> String,
    titleColor: Color = androidx.compose.ui.graphics.Color.Unspecified,
    subtitle: (@Composable (T) -> String)? = null,
    leading: @Composable BoxScope.(T) -> Unit = {},
    trailing: @Composable RowScope.(T) -> Unit = {},
    selected: Boolean = true,
    onClick: (T) -> Unit = {},
    onSelect: (T) -> Unit = {},
) {
    // The title is dimmed when selected is false, but the subtitle is not.
    val alpha = elementAlpha(selected)
    // The enabled flag is tied to selected, so a row with selected set to false ignores both tap
    // and long press.
    Row(
        modifier
            .combinedClickable(
                enabled = selected,
                onLongClick = { onSelect(item) },
                onClick = { onClick(item) }
            )
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            leading(item)
        }
        // The weight with fill set to true makes the column take all width left after the avatar
        // and the trailing slot. This keeps the trailing content at the right edge and lets the
        // title ellipsize instead of pushing it out.
        Column(
            Modifier
                .weight(1f, true)
                .padding(end = 16.dp)
        ) {
            Text(
                text = title(item),
                modifier = Modifier.alpha(alpha),
                color = titleColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
            // The subtitle is always drawn at 0.38 alpha, whatever selected is.
            subtitle?.let {
                Text(
                    text = subtitle(item),
                    modifier = Modifier.alpha(0.38f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        trailing(item)
    }
}

/**
 * The selected value drives the row's dimming and clicks, but it is not passed to InviteAvatar, so
 * the avatar itself stays at full opacity.
 */
@Composable
fun InviteRow(
    modifier: Modifier = Modifier,
    subtitle: (@Composable (Invite) -> String)? = null,
    trailing: @Composable RowScope.(Invite) -> Unit = {},
    selected: Boolean = true,
    onClick: (Invite) -> Unit = {},
    onSelect: (Invite) -> Unit = {},
    request: Invite
) = ContactEntryRow(
    modifier = modifier,
    item = request,
    title = { it.email },
    subtitle = subtitle,
    leading = { InviteAvatar(email = it.email) },
    trailing = trailing,
    selected = selected,
    onClick = onClick,
    onSelect = onSelect
)

@Composable
fun ContactAvatar(
    modifier: Modifier = Modifier,
    email: String
) {
    // The initial is recomputed only when the email changes. For example, "bob@x" gives "B" and an
    // empty email gives "".
    val initials = remember(email) { email.toInitials() }
    CircularImage(
        modifier = modifier.size(40.dp),
        text = initials,
        textStyle = MaterialTheme.typography.titleMedium,
        backgroundColor = MaterialTheme.colorScheme.surfaceVariant
    )
}

/**
 * Unlike ContactAvatar, it sets no size of its own, so any size comes from the modifier the caller
 * passes.
 */
@Composable
fun InviteAvatar(
    modifier: Modifier = Modifier,
    email: String,
    selected: Boolean = true,
    style: TextStyle = MaterialTheme.typography.titleMedium,
    contentColor: Color = MaterialTheme.colorScheme.primary,
    borderColor: Color = MaterialTheme.colorScheme.primary,
    containerColor: Color = androidx.compose.ui.graphics.Color.Transparent,
) {
    val initials = remember(email) { email.toInitials() }
    val alpha = elementAlpha(selected)
    DashedCircle(
        modifier = modifier.alpha(alpha),
        color = borderColor,
        backgroundColor = containerColor
    ) {
        // The Text is skipped when the initial is blank. An empty email gives "", and an email
        // starting with a space gives " ", so both leave the circle empty.
        if (initials.isNotBlank()) {
            Text(
                text = initials,
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center)
                    .alpha(alpha),
                color = contentColor,
                style = style
            )
        }
    }
}

@Composable
fun PlaceholderContactRow(
    modifier: Modifier = Modifier,
    contentColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    alpha: Float = 0.38f
) {
    // The colour is copied with the given alpha once and then cached. It is recomputed only when
    // contentColor changes, not when alpha alone changes.
    val care = remember(contentColor) { contentColor.copy(alpha = alpha) }
    // It mirrors ContactEntryRow's padding and 40 dp avatar size, so it lines up with real rows.
    Row(
        modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Avatar placeholder
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .size(40.dp)
                .background(care, CircleShape)
        )
        // Title placeholder
        Box(
            modifier = Modifier
                .height(16.dp)
                .fillMaxWidth(0.4f)
                .widthIn(min = 100.dp)
                .background(care, RectangleShape)
        )
        Box(
            modifier = Modifier
                .size(16.dp)
                .padding(start = 16.dp, end = 8.dp)
                .background(androidx.compose.ui.graphics.Color.White, RectangleShape)
        )
    }
}

// Disabled elements are drawn at reduced opacity.
@Composable
private fun elementAlpha(selected: Boolean) = remember(selected) { if (selected) 1f else 0.38f }

/**
 * Only the first character is used, uppercased. An empty string yields "" because firstOrNull
 * returns null.
 */
private fun String.toInitials(): String = firstOrNull()?.toString()?.uppercase() ?: ""
