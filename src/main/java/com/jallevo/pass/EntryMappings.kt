/*
 * Maps entries, entry types and share directions to what the UI shows: an icon for an entry being
 * built, a filter-chip label for an entry type or share direction, and an icon for a share
 * direction. The two label functions read string resources, so they must be called during
 * composition; the two icon functions are plain functions.
 */
package com.jallevo.pass

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.res.stringResource
import com.jallevo.CredentialsEntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import com.jallevo.pass.ui.entries.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.CallMade
import androidx.compose.material.icons.automirrored.outlined.CallReceived
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Payment cards take their logo from the card type found in the current card number, so the icon
 * follows the number as it changes; every other builder gets the icon for its entry type.
 */
public fun EntryDataBuilder<*>.icon(): ImageVector {
    val iconRes = when (this) {
        is PaymentsCardEntryBuilder -> getCardTypeFromNumber(cardNumber).toCardLogo()
        else -> entryTypeToIcon(type)
    }
    return iconRes
}

@Composable
@ReadOnlyComposable
internal fun entryTypeToFilterChipLabel(entryType: String): String {
    // Only the three known entry types have a label; any other type string throws
    // IllegalArgumentException.
    return when (entryType) {
        CredentialsEntryData.type -> stringResource(id = R.string.label_chip_filter_credentials)
        PaymentsCardEntryData.type -> stringResource(id = R.string.label_chip_filter_payments_card)
        SecureNoteEntryData.type -> stringResource(id = R.string.label_chip_filter_secure_note)
        else -> throw IllegalArgumentException("Unsupported entry type.")
    }
}

@Composable
@ReadOnlyComposable
internal fun entryShareTypeToFilterChipLabel(direction: Direction): String {
    @StringRes val labelRes = when (direction) {
        Direction.Incoming -> R.string.label_shared_with_me
        Direction.Outgoing -> R.string.label_shared_by_me
        else -> throw IllegalArgumentException("Unsupported share type.")
    }
    return stringResource(id = labelRes)
}


internal fun entryShareTypeToIcon(direction: Direction): ImageVector {
    val icon = when (direction) {
        Direction.Incoming -> Icons.AutoMirrored.Outlined.CallReceived
        Direction.Outgoing -> Icons.AutoMirrored.Outlined.CallMade
    }
    return icon
}
