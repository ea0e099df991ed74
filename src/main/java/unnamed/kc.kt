package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.vector.ImageVector

/** The "add" icon (Material's Icons.Default.Add), under the shrunk name its callers use. */
object kc {
    fun a(): ImageVector = Icons.Default.Add
}
