package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.ui.graphics.vector.ImageVector

/** `ct1`: the copy icon of EntryAction.Copy in the entry menus; `ct1.a()` is the vector. */
object ct1 {
    fun a(): ImageVector = Icons.Outlined.ContentCopy
}
