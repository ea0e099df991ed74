package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * A modifier that takes every pointer event that reaches it, so the content beneath it cannot be
 * touched (the dim layer over entry fields while a save or tag operation runs).
 */
fun InputBlockingElement(): Modifier = Modifier.pointerInput(Unit) {
    awaitPointerEventScope {
        while (true) {
            awaitPointerEvent().changes.forEach { it.consume() }
        }
    }
}
