package com.jallevo.pass

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.StickyNote2
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icon of an entry type in the entry rows and the create-entry menu.
 */
internal object NoteIcons {
    val secureNote: ImageVector
        get() = Icons.AutoMirrored.Outlined.StickyNote2
}
