package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.ui.graphics.vector.ImageVector

/** `al0`: the icon of the decline action (ShareRequestAction.DeclineIncomingShareRequest); `al0.a()` is the vector. */
object al0 {
    fun a(): ImageVector = Icons.Outlined.Close
}
