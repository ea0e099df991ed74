package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.ui.graphics.vector.ImageVector

/** `xe2`: the delete icon of the remove actions' menus (ContactAction.Remove, EntryAction.Remove); `xe2.a()` is the vector. */
object xe2 {
    fun a(): ImageVector = Icons.Outlined.Delete
}
