package com.jallevo.pass

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icon of an entry type in the entry rows and the create-entry menu.
 */
internal object CreditCardIcons {
    val creditCard: ImageVector
        get() = Icons.Outlined.CreditCard
}
