package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The height of a list header's row (label and trailing content), as ListHeader lays it out.
 */
val HeaderRowHeight: Dp = 48.dp
