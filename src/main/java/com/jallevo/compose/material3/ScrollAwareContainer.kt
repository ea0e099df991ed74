/*
 * Draws a full-width Surface whose color changes once a linked scroll position passes a threshold.
 * The Surface reports its own height in pixels into shared state. A derived fraction combines that
 * height, the scroll source and the gravity. The fraction picks the target color, which is
 * animated, and all three values are passed to the content through one ScrollAwareContainerState.
 * The rememberScrollSource overloads wrap a ScrollState or a LazyListState so callers can pass
 * either as the scroll source.
 */
package com.jallevo.compose.material3

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ScrollAwareContainer(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    scrolledContainerColor: Color = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp),
    tonalElevation: Dp = 0.dp,
    shadowElevation: Dp = 0.dp,
    scrollSource: ScrollSource? = null,
    gravity: Gravity? = null,
    content: @Composable BoxScope.(ScrollAwareContainerState) -> Unit,
) {
    // Starts at 0 until the first layout pass, so the fraction stays 0 until then.
    val containerHeight = remember { mutableStateOf(0f) }
    // Keyed on scrollSource and gravity, so changing either builds a new derived state. Reading
    // containerHeight inside derivedStateOf makes each height change recompute the fraction.
    val scrollFraction = remember(scrollSource, gravity) {
        derivedStateOf {
            val height = containerHeight.value
            // A missing source or gravity, or a zero height, gives 0, and a zero height is never
            // used as a divisor.
            if (scrollSource != null && gravity != null && height != 0f) {
                val containerEffectiveHeight = height
                val containerFraction =
                    scrollSource.calculateScrollFraction(gravity, containerEffectiveHeight)
                // Snaps near-complete values to exactly 1, for example 0.995 becomes 1.
                if (containerFraction >= 0.99f) 1f else containerFraction
            } else {
                0f
            }
        }
    }

    val animatedContainerColor = animateColorAsState(
        targetValue = if (scrollFraction.value > 0.01f) {
            scrolledContainerColor
        } else containerColor,
        animationSpec = tween(500, 0, CubicBezierEasing(0.0f, 0.0f, 0.2f, 1.0f))
    )
    // Rebuilt whenever the derived state object changes, which happens when scrollSource or
    // gravity change.
    val containerState = remember(scrollFraction) {
        ScrollAwareContainerState(
            scrollFraction,
            animatedContainerColor,
            containerHeight
        )
    }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { layout -> updateContainerHeight(containerHeight, layout) }
            .then(modifier),
        color = animatedContainerColor.value,

        tonalElevation = tonalElevation,
        shadowElevation = shadowElevation,
    ) {
        renderContent(content, containerState)
    }
}

private fun updateContainerHeight(
    containerHeight: MutableState<Float>,
    layout: LayoutCoordinates,
) {
    containerHeight.value = with(layout.size) {
        // Size is in pixels, so containerHeight and the scroll values share the same unit.
        height.toFloat()
    }
}

@Composable
private fun renderContent(
    content: @Composable BoxScope.(ScrollAwareContainerState) -> Unit,
    containerState: ScrollAwareContainerState,
) = Box(
    modifier = Modifier.fillMaxWidth(),
    contentAlignment = Alignment.TopStart,
) {
    content(containerState)
}

@Composable
fun rememberScrollSource(
    scrollState: ScrollState,
): ScrollSource {
    return remember(scrollState) {
        ScrollStateSource(scrollState)
    }
}

@Composable
fun rememberScrollSource(
    scrollState: LazyListState,
): ScrollSource {
    return remember(scrollState) {
        LazyListStateSource(scrollState)
    }
}
