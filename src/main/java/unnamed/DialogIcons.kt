package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.ui.graphics.vector.ImageVector

/** `DialogIcons`: the icons of confirmation dialogs (RemoveContactDialog, RemoveInviteDialog). */
object DialogIcons {
    fun remove(): ImageVector = Icons.Outlined.Delete
}
