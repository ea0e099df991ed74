/*
 * Chooses an icon for a stored entry and draws it as a rounded, tinted tile with an optional
 * corner badge. The record overload works out a shared flag and passes it to the entry-data
 * overload. That overload hands EntryIcon a SharedByMeBadge lambda, and EntryIcon draws the tile
 * and delegates its contents to EntryIconContent. Icon choice goes through EntryData.icon, which
 * sends payment cards through card-type detection and every other entry through entryTypeToIcon.
 */
package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QuestionMark
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import com.jallevo.imagevectors.SharedByMeMarker
import com.jallevo.pass.CardType.*

@Composable
fun DefaultEntryRowIcon(
    entry: EntryData,
    shared: Boolean,
    size: Dp = 40.dp
) {
    // One surfaceVariant value serves as both the tile background and the tint of the badge's
    // marker, so the marker blends into the tile.
    val badgeTint = MaterialTheme.colorScheme.surfaceVariant
    EntryIcon(
        imageVector = entry.icon(),
        size = size,
        badge = if (shared) {
            {
                SharedByMeBadge(
                    color = badgeTint
                )
            }
        } else null,
        backgroundColor = badgeTint
    )
}

@Composable
fun DefaultEntryRowIcon(entry: EntryRecord, size: Dp = 40.dp) {
    // The badge shows only for entries that are both mine and shared; an entry shared with me
    // (isShared true, isMine false) gets none.
    DefaultEntryRowIcon(
        entry = entry.data,
        shared = entry.isMine && entry.isShared,
        size = size
    )
}

@Composable
fun EntryIcon(
    modifier: Modifier = Modifier,
    imageVector: ImageVector,
    size: Dp = 40.dp,
    iconSize: Dp = 16.dp,
    badge: (@Composable BoxScope.() -> Unit)? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    onClick: (() -> Unit)? = null
) {
    // Clip comes before background, so the background fill is also cut to the 12 percent rounded
    // corners.
    Box(
        modifier = modifier
            .size(size = size)
            .clip(RoundedCornerShape(12))
            .background(backgroundColor, MaterialTheme.shapes.small)
            .run {
                // The click modifier is added only when a handler exists, so tiles without onClick
                // get no ripple or click semantics.
                if (onClick == null) {
                    this
                } else {
                    clickable(onClick = onClick)
                }
            }
    ) {
        EntryIconContent(imageVector, iconSize, badge)
    }
}

@Composable
fun BoxScope.EntryIconContent(
    imageVector: ImageVector,
    size: Dp = 16.dp,
    badge: (@Composable BoxScope.() -> Unit)? = null
) {
    val badgeTint = MaterialTheme.colorScheme.primary
    // The glyph is padded 8dp on every side, so a 40dp tile leaves a 24dp area for it.
    Icon(
        modifier = Modifier
            .align(Alignment.Center)
            .padding(4.dp * 2)
            .clip(RoundedCornerShape(4.dp))
            .fillMaxSize(),
        imageVector = imageVector,
        tint = badgeTint,
        contentDescription = null
    )

    // The badge is drawn after the icon so it sits on top, inset 4dp from the bottom-end corner at
    // iconSize (16dp by default).
    if (badge != null) {
        Box(
            modifier = Modifier
                .padding(4.dp)
                .size(size)
                .align(Alignment.BottomEnd),
            content = badge
        )
    }
}

@Composable
fun SharedByMeBadge(modifier: Modifier = Modifier, color: Color) {
    // The marker vector is painted behind the account-users glyph and tinted with the given color,
    // while the glyph itself uses the primary color.
    Icon(
        imageVector = accountUsers(),
        contentDescription = null,
        modifier = modifier
            .paint(
                painter = rememberVectorPainter(
                    PCloudPassIllustrations.SharedByMeMarker
                ),
                colorFilter = ColorFilter.tint(color = color)
            )
            .fillMaxSize(),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Any type string not matched below falls back to a question-mark icon.
 */
fun entryTypeToIcon(entryType: String): ImageVector = when (entryType) {
    CredentialsEntryData.type -> LockIcons.lockIcon

    PaymentsCardEntryData.type -> CreditCardIcons.creditCard

    SecureNoteEntryData.type -> NoteIcons.secureNote

    else -> Icons.Filled.QuestionMark
}

fun EntryData.icon(): ImageVector {
    return when (this) {
        is PaymentsCardEntryData -> {
            // The card type is derived from the card number, but toCardLogo currently returns the
            // same generic card icon for every type.
            getCardTypeFromNumber(cardNumber).toCardLogo()
        }

        else -> {
            entryTypeToIcon(type)
        }
    }
}

fun CardType.toCardLogo(): ImageVector {
    // This exhaustive when over CardType has no else branch, so adding an enum constant will not
    // compile until it is listed here.
    return when (this) {
        DINERS_CLUB, MASTERCARD, DISCOVER, MAESTRO,
        VISA, AMEX, JCB, UNKNOWN -> CreditCardIcons.creditCard
    }
}
