package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.ui.graphics.vector.ImageVector

/** `nn5`: the contact placeholder icon (ContactPreviewScreenComposables); `nn5.a()` is the vector. */
object nn5 {
    fun a(): ImageVector = Icons.Outlined.Person
}
