/*
 * Turns a LazyListState into a scroll fraction relative to the given container height, for the
 * ScrollSource contract. Top and Start measure distance from the list's start, and Bottom and End
 * measure it from the list's end. For a positive height the result stays between 0 and 1.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.lazy.LazyListState

internal class LazyListStateSource constructor(
    val state: LazyListState
) : ScrollSource() {

  override fun calculateScrollFraction(arrangement: Gravity, containerHeight: Float): Float {
    val layoutInfo = state.layoutInfo
    // With no visible items there is nothing to measure, so the list reports 0.
    if (layoutInfo.visibleItemsInfo.isEmpty()) return 0f

    val scrollFraction = when (arrangement) {
      Gravity.Top, Gravity.Start -> {
        val firstItem = layoutInfo.visibleItemsInfo.first()
        // While item 0 is visible, its scroll offset, capped at the container height, gives the
        // fraction: 120 px in a 240 px container gives 0.5. Once item 0 is gone the fraction is 1.
        if (firstItem.index == 0) {
          val scrollOffset = state.firstVisibleItemScrollOffset
              .toFloat()
                  .coerceAtMost(containerHeight)
          scrollOffset / containerHeight
        } else {
          1f
        }
      }
      Gravity.Bottom, Gravity.End -> {
        val lastVisibleItem = layoutInfo.visibleItemsInfo.last()
        if (lastVisibleItem.index == layoutInfo.totalItemsCount - 1) {
          // This is how far the last item's end extends past the viewport end, less the
          // after-content padding. A negative value counts as 0. For example, an end at 1100
          // against a limit of 1000 with height 200 gives 0.5.
          val scrollOffsetFromEnd = (lastVisibleItem.offset + lastVisibleItem.size) -
              (layoutInfo.viewportEndOffset - layoutInfo.afterContentPadding)
          (scrollOffsetFromEnd.takeIf { it >= 0 } ?: 0)
              .toFloat() / containerHeight
        } else {
          1f
        }
      }
      else -> throw IllegalArgumentException(
          "Supported arrangement values are [Top,Bottom, Start, End] "
      )
    }

    // Fractions of 0.99 or more snap to exactly 1, and this also catches a bottom overhang larger
    // than the container height.
    return if (scrollFraction >= 0.99f) 1f else scrollFraction
  }
}
