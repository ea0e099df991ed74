package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.ui.graphics.vector.ImageVector

/** `zt7`: the share icon of EntryAction.Share (and the share screens); `zt7.a()` is the vector. */
object zt7 {
    fun a(): ImageVector = Icons.Outlined.Share
}
