package unnamed

import androidx.compose.ui.Alignment

/** `bh.a`: [Alignment]'s companion; the letters follow the order it declares its alignments in. */
object bh {
    val a = AlignmentFields
}

object AlignmentFields {
    val k: Alignment.Vertical get() = Alignment.CenterVertically
    val m: Alignment.Horizontal get() = Alignment.Start
}
