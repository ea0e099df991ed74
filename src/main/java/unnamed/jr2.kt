package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.ui.graphics.vector.ImageVector

/** `jr2`: the edit icon of EntryAction.Edit; `jr2.a()` is the vector. */
object jr2 {
    fun a(): ImageVector = Icons.Outlined.Edit
}
