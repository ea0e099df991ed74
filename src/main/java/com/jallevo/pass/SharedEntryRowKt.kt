/*
 * Draws list rows and icons for shared entries and pending share requests, all funnelled into one
 * private slot-based row layout. The incoming and outgoing request rows go through
 * ShareRequestRow, which turns a label string and plain callbacks into composable slots. The
 * public SharedEntryRow picks its own secondary line from the share direction and the entry type.
 * Every row is clickable as a whole and may show one trailing icon button, and the request icons
 * share a dashed-border frame through ShareRequestIcon.
 */
package com.jallevo.pass

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallevo.CredentialsEntryData
import com.jallevo.DashedRect
import com.jallevo.EntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.pass.illustrations.Key

/**
 * The start inset is wider than the other three sides (16 versus 12 dp), and only incoming request
 * rows default to it, while outgoing rows default to no padding.
 */
private val DefaultIncomingSharePadding = PaddingValues(start = 16.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)
/**
 * A composable that displays the view for a pending share request received from a contact.
 *
 * @param contact The contact that issued the share request.
 *
 */
@Composable
fun IncomingShareRequestRow(
    modifier: Modifier = Modifier,
    padding: PaddingValues = DefaultIncomingSharePadding,
    contact: Contact,
    label: String? = null,
    onAccept: () -> Unit = {},
    onDecline: (() -> Unit)? = null
) {
    // Tapping anywhere on the row calls onAccept, and a null onDecline removes the close button
    // entirely rather than showing an inert one.
    ShareRequestRow(
        modifier = modifier,
        padding = padding,
        content = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = contact.email,
                    modifier = Modifier.padding(start = 4.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        },
        label = label,
        icon = { IncomingShareRequestIcon(Modifier.size(40.dp)) },
        onClick = onAccept,
        secondaryAction = onDecline
    )
}

/**
 * A composable that displays the view for a pending share request that was sent to another user.
 *
 * @param entryData The entry that was shared.
 */
@Composable
fun OutgoingShareRequestRow(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
    entryData: EntryData,
    label: String? = null,
    onAccept: () -> Unit = {},
    onDecline: (() -> Unit)? = null
) {
    // The main line is only the entry title, cut to one line with an ellipsis, and the icon is the
    // entry's own icon with a share badge.
    ShareRequestRow(
        modifier = modifier,
        padding = padding,
        content = {
            Text(text = entryData.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
        },
        label = label,
        icon = {
            OutgoingShareRequestIcon(
                entryData = entryData,
                modifier = Modifier.size(40.dp),
            )
        },
        onClick = onAccept,
        secondaryAction = onDecline
    )
}

/**
 * Turns a label string and plain callbacks into the slots of the private SharedEntryRow, so both
 * request rows use one layout.
 */
@Composable
private fun ShareRequestRow(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
    content: @Composable ColumnScope.() -> Unit,
    label: String? = null,
    icon: @Composable RowScope.() -> Unit,
    onClick: () -> Unit = {},
    secondaryAction: (() -> Unit)? = null
) {
    // Clickable is applied before the inner padding is added, so the padded area around the
    // content also receives taps.
    SharedEntryRow(
        modifier = modifier.clickable { onClick() },
        padding = padding,
        content = content,
        label = if (label != null) {
            { Text(text = label, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        } else null,
        icon = icon,
        actions = if (secondaryAction != null) {
            {
                // The close button handles its own click, separate from the row-wide onClick.
                IconButton(onClick = { secondaryAction() }) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        } else null
    )
}

@Composable
fun ShareTargetsRow(
    modifier: Modifier = Modifier,
    targets: Collection<EntryRecord>,
    scrollable: Boolean = true,
    arrangement: Arrangement.Horizontal = Arrangement.Center
) {
    // The collection is copied to a list again only when the targets key changes, so recomposing
    // with the same collection does not rebuild it, and the items overload used here takes a List.
    val items = remember(targets) { targets.toList() }
    LazyRow(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = arrangement
    ) {
        // Keys come from record ids, so ids must be unique within targets, because LazyRow rejects
        // duplicate keys.
        items(
            items = items,
            key = { it.id }
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DefaultEntryRowIcon(it, 56.dp)
                // Titles are capped at 120 dp wide and one line, so a long name ends in an
                // ellipsis instead of widening its item.
                Text(
                    text = it.data.title,
                    modifier = Modifier.padding(top = 16.dp).widthIn(max = 120.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }

    // The flag only decides whether this divider appears under the strip, and it is not passed to
    // LazyRow.
    if (scrollable) {
        HorizontalDivider(thickness = 1.dp)
    }
}

/**
 * Renders an existing share of an entry and works out the secondary line itself instead of taking
 * a label.
 */
@Composable
fun SharedEntryRow(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
    entryData: EntryData,
    entryShare: EntryShare,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
) {
    val isOutgoing = entryShare.direction == Direction.Outgoing
    // For example, an outgoing share shows its permissions label. An incoming credential shows its
    // username and an incoming payment card its expiration date. Any other incoming entry gets no
    // secondary line.
    val label = when (isOutgoing) {
        true -> entryShare.permissions.getLabel()
        false -> when (entryData) {
            is CredentialsEntryData -> entryData.username
            is PaymentsCardEntryData -> entryData.expirationDate
            else -> null
        }
    }
    // Passing content and icon lambdas here selects the private overload below.
    SharedEntryRow(
        modifier = modifier.clickable { onClick() },
        padding = padding,
        content = {
            Text(text = entryData.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
        },
        label = if (label != null) {
            { Text(text = label, maxLines = 1, overflow = TextOverflow.Ellipsis) }
        } else null,
        icon = {
            DefaultEntryRowIcon(entryData, isOutgoing)
        },
        actions = if (onLongClick != null) {
            {
                // A tap on the overflow button calls onLongClick, and when onLongClick is null no
                // trailing button is drawn.
                IconButton(onClick = { onLongClick() }) {
                    Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                }
            }
        } else null
    )
}

/**
 * Lays out the icon, then a text column, then optional actions, all in one vertically centred row.
 */
@Composable
private fun SharedEntryRow(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(),
    content: @Composable ColumnScope.() -> Unit,
    label: (@Composable ColumnScope.() -> Unit)? = null,
    icon: @Composable RowScope.() -> Unit,
    actions: (@Composable RowScope.() -> Unit)? = null
) {
    Box {
        Row(
            modifier = modifier.wrapContentHeight().padding(padding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon()
            // Weight 1 gives the text column all the width left after the icon and actions, which
            // keeps the actions at the end and makes long titles ellipsize.
            Column(modifier = Modifier.weight(1f).padding(start = 16.dp)) {
                ProvideTextStyle(MaterialTheme.typography.titleMedium) {
                    content()
                }
                // The secondary line gets the small label style and the surface text colour at 38
                // percent opacity.
                ProvideTextStyle(MaterialTheme.typography.labelSmall) {
                    // Secondary line is drawn with the disabled content alpha.
                    CompositionLocalProvider(
                        LocalContentColor provides MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
                    ) {
                        // A null label leaves the column with only the main content.
                        label?.invoke(this)
                    }
                }
            }
            // Actions are drawn inside the row's padding, after the text column.
            actions?.invoke(this)
        }
    }
}

@Composable
fun OutgoingShareRequestIcon(
    modifier: Modifier = Modifier,
    entryData: EntryData,
) {
    // Draws the entry's own icon on the theme background with a share glyph passed as its badge.
    ShareRequestIcon(
        modifier = modifier,
        imageVector = entryData.icon(),
        backgroundColor = MaterialTheme.colorScheme.background,
        content = {
            Icon(imageVector = Icons.Default.Share, contentDescription = null)
        }
    )
}

@Composable
fun IncomingShareRequestIcon(
    modifier: Modifier = Modifier,

) {
    // No badge and no background colour are passed, so the key illustration keeps the unspecified
    // default background inside the dashed border.
    ShareRequestIcon(
        modifier = modifier,
        imageVector = PCloudPassIllustrations.Key,
    )
}

@Composable
fun ShareRequestIcon(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    borderColor: Color = MaterialTheme.colorScheme.primary,
    backgroundColor: Color = Color.Unspecified,
    content: (@Composable BoxScope.() -> Unit)? = null
) {
    // The optional content is passed on as the icon's badge instead of being drawn as the box's
    // own content, and the border stroke is fixed at 2 dp in borderColor.
    DashedRect(
        modifier = modifier,
        strokeWidth = 2.dp,
        color = borderColor,
        backgroundColor = backgroundColor,
        content = {
        EntryIconContent(
            imageVector = imageVector,
            badge = content
        )
    })
}
