/*
 * Draws a full-width top bar surface that moves up by the linked scroll behaviour's height offset.
 * Its colour fades from containerColor to contentColor once that behaviour reports any collapse. A
 * remembered TopAppBarContainerState holds the measured container height, the scroll fraction and
 * the current animated colour, and is handed to the content slot. The measured height feeds back
 * into the behaviour's offset limit, so collapsing can hide the part of the bar that exceeds the
 * requested height.
 */
package com.jallevo

import androidx.compose.runtime.Composable
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
@OptIn(ExperimentalMaterial3Api::class)
@PreviewLightDark
private fun TopAppBarContainerPreview() {
    WhitePreviewTheme {
        TopAppBarContainer()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun TopAppBarContainer(
        modifier: Modifier = Modifier,
        height: Dp = Dp.Unspecified,
        containerColor: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = MaterialTheme.colorScheme.surfaceColorAtElevation(3.dp),
        tonalElevation: Dp = 0.dp,
        shadowElevation: Dp = 0.dp,
        scrollBehavior: TopAppBarScrollBehavior? = null,
        content: @Composable BoxScope.(TopAppBarContainerState) -> Unit = {}
): Unit {
  // Remembered so that the height, fraction and colour persist across recompositions. The same
  // instance is passed to content.
  val state: TopAppBarContainerState = remember {
    TopAppBarContainerState()
  }
  // Keeps the scroll behavior's height offset limit in sync with the expected height
  // minus the measured container height.
  val expectedHeight: Float = with(LocalDensity.current) {
    if (height != Dp.Unspecified) height.toPx() else 0f
  }
  // Writes the limit only when it differs, after each successful composition. Example: height 64dp
  // at density 2 gives 128px, and a measured bar of 200px gives a limit of -72px, so the bar can
  // move up by 72px. With an unspecified height the limit is minus the full measured height.
  SideEffect {
    if (scrollBehavior?.state?.heightOffsetLimit != expectedHeight - state.containerHeight) {
      scrollBehavior?.state?.heightOffsetLimit = expectedHeight - state.containerHeight
    }
  }
  // The fraction is 0 when there is no scroll behaviour or the measured height is still 0. A
  // collapsed fraction of 0.01 or less also becomes 0. Example: 0.005 gives 0, and 0.3 stays 0.3.
  state.scrollFraction = run {
    scrollBehavior?.let {
      if (state.containerHeight > 0) {
        (scrollBehavior.state.collapsedFraction).takeIf { it > 0.01f }
      } else null
    } ?: 0f
  }

  val colorTransitionFraction: Float = state.scrollFraction
  // Because the fraction is already 0 at or below 0.01, any recorded collapse switches the target
  // to contentColor. The change animates over 500ms on a decelerating curve.
  val appBarContainerColor: Color by
  animateColorAsState(
      targetValue = if (colorTransitionFraction > 0.01f) contentColor else containerColor,
      animationSpec = tween(durationMillis = 500, easing = CubicBezierEasing(0f, 0f, 0.2f, 1f))
  )
  // The animated colour is copied into the state after each successful composition.
  SideEffect {
    state.containerColor = appBarContainerColor
  }


  // The caller's modifier is applied after the measuring and offset modifiers, so any padding or
  // size it adds is part of the measured height.
  Surface(
      modifier = Modifier
          .fillMaxWidth()
          .onGloballyPositioned {
            // The height is stored in pixels. It feeds both the offset limit and the zero-height
            // check on the fraction above.
            state.containerHeight = it.size.height.toFloat()
          }
          // Shifts the bar vertically by the scroll behavior's current height offset.
          .offset {
            // Read inside the offset lambda, so changes to the height offset re-place the bar
            // without recomposing it.
            IntOffset(x = 0, y = scrollBehavior?.state?.heightOffset?.roundToInt() ?: 0)
          }
          .then(modifier),
      color = appBarContainerColor,
      tonalElevation = tonalElevation,
      shadowElevation = shadowElevation
  ) {
    // The box is at least height tall when a height is given; an unspecified height sets no
    // minimum.
    Box(
        modifier = Modifier.fillMaxWidth().heightIn(min = height),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false
    ) {
      content(state)
    }
  }
}
