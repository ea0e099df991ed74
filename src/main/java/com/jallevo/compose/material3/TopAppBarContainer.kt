/*
 * Draws a full-width Surface that a Material3 TopAppBarScrollBehavior can slide upward and retint
 * as content scrolls. Each composition sets the behavior's heightOffsetLimit from the requested
 * height minus the measured container height, then derives a scroll fraction. It animates the
 * color toward the scrolled color and publishes the fraction, color and height through a
 * remembered TopAppBarContainerState that the content lambda receives. The height is known only
 * after a layout pass reports it through onSizeChanged, so the first composition sees zero.
 */
package com.jallevo.compose.material3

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TopAppBarContainer(
    modifier: Modifier = Modifier,
    height: Dp = Dp.Unspecified,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    scrolledContainerColor: Color = MaterialTheme.colorScheme.surfaceColorAtElevation(3.dp),
    tonalElevation: Dp = 0.dp,
    shadowElevation: Dp = 0.dp,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    content: @Composable BoxScope.(state: TopAppBarContainerState) -> Unit = { },
) {
    val state = remember { TopAppBarContainerState() }

    val density = LocalDensity.current
    // An explicit height is converted to pixels, and Dp.Unspecified gives 0, so the whole measured
    // container can collapse. For example, 64.dp at density 2 gives 128 px; with a measured 200 px
    // container the limit is -72 px, so only the part beyond the requested height scrolls away.
    var containerHeightPx = if (height != Dp.Unspecified) with(density) { height.toPx() } else 0f

    // Let the scroll behavior collapse the whole measured container
    SideEffect {
        // Runs after composition is applied and reads the latest measured height from the state.
        if (scrollBehavior?.state?.heightOffsetLimit != containerHeightPx - state.containerHeight) {
            scrollBehavior?.state?.heightOffsetLimit = containerHeightPx - state.containerHeight
        }
    }

    state.scrollFraction =
        if (scrollBehavior != null && state.containerHeight > 0f) {
            // Fractions at or below 0.01 count as zero, so a tiny leftover collapse does not count
            // as scrolled. Before measurement, or without a behavior, the fraction is 0.
            scrollBehavior.state.collapsedFraction.takeIf { it > 0.01f } ?: 0f
        } else {
            0f
        }

    // The target color switches once the fraction passes 0.01, and the change eases over 500 ms on
    // a decelerating curve.
    val containerColorValue by animateColorAsState(
        targetValue = if (state.scrollFraction > 0.01f) scrolledContainerColor else containerColor,
        animationSpec = tween(durationMillis = 500, easing = CubicBezierEasing(0f, 0f, 0.2f, 1f)),
    )
    // Published after composition so content reading state.containerColor sees the animated value.
    SideEffect {
        state.containerColor = containerColorValue
    }

    // The offset lambda reads heightOffset at placement time, so scrolling moves the surface
    // without recomposing. The caller's modifier is chained after these.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { state.containerHeight = it.height.toFloat() }
            .offset { IntOffset(0, scrollBehavior?.state?.heightOffset?.roundToInt() ?: 0) }
            .then(modifier),
        color = containerColorValue,
        tonalElevation = tonalElevation,
        shadowElevation = shadowElevation,
    ) {
        // With Dp.Unspecified, heightIn sets no minimum and the content decides the height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = height),
        ) {
            content(state)
        }
    }
}
