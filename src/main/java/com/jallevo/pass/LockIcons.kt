package com.jallevo.pass

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icon of an entry type in the entry rows and the create-entry menu.
 */
internal object LockIcons {
    val lockIcon: ImageVector
        get() = Icons.Outlined.Lock
}
