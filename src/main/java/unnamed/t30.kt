package unnamed

import androidx.compose.foundation.layout.Arrangement

/** `t30`: [Arrangement]; the letters follow the order it declares its arrangements in. */
object t30 {
    val a: Arrangement.Horizontal get() = Arrangement.Start
    val c: Arrangement.Vertical get() = Arrangement.Top
}
