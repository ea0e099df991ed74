package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** `HeaderRowHeight`: the fixed height of a list header's row (ListHeader), the minimum touch-target height. */
val HeaderRowHeight: Dp = 48.dp
