package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.ui.graphics.vector.ImageVector

/** `ErrorIcons`: the icon of an error dialog (InviteRequestAlreadyExistsErrorSpecProvider). */
object ErrorIcons {
    fun error(): ImageVector = Icons.Outlined.ErrorOutline
}
