/*
 * Draws a dashed outline behind Box content. DashedCircle and DashedRect clip and fill the
 * modifier, then pass a drawing lambda to DashedContainer. DashedContainer builds a dashed Stroke
 * and hands both to StrokeContainer, where drawBehind runs the lambda before the content is drawn
 * on top.
 */
package com.jallevo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DashedCircle(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 4.dp,
    color: Color = LocalContentColor.current,
    backgroundColor: Color = Color.Transparent,
    content: @Composable BoxScope.() -> Unit
) {
    // drawCircle with no radius uses half the smaller side, so the stroke is centred on the clip
    // edge and the circle clip cuts off its outer half.
    DashedContainer(
        modifier = modifier.clip(CircleShape).background(backgroundColor),
        strokeWidth = strokeWidth,
        containerType = { pathEffect ->
            drawCircle(
                color = color,
                style = pathEffect
            )
        },
        content = content
    )
}

@Composable
fun DashedContainer(
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 4.dp,
    containerType: DrawScope.(Stroke) -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    val density = LocalDensity.current
    // Built once on first composition with no remember keys, from the strokeWidth and density at
    // that time; for example, 4.dp at density 2 gives an 8px line.
    val stroke = remember {
        val sw = with(density) { strokeWidth.toPx() }
        // Pattern is 10px drawn, then a 10px gap, starting at phase 0; these are pixels, unscaled
        // by density.
        Stroke(
            width = sw,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
        )
    }
    StrokeContainer(
        modifier = modifier, stroke = stroke, containerType = containerType, content = content
    )
}

@Composable
fun DashedRect(
    modifier: Modifier = Modifier,
    width: Dp = 12.dp,
    strokeWidth: Dp = 4.dp,
    color: Color = LocalContentColor.current,
    backgroundColor: Color = Color.Transparent,
    content: @Composable BoxScope.() -> Unit,
    onClick: (() -> Unit)? = null
) {
    // width is the corner radius for both the clip and the drawn outline, so the two match.
    // clickable comes after clip, which keeps its touch indication inside the rounded shape.
    DashedContainer(
        modifier = modifier.clip(RoundedCornerShape(width))
            .background(backgroundColor)
            .let { mod ->
                if (onClick != null) mod.clickable(onClick = onClick)
                else mod
            },
        strokeWidth = strokeWidth,
        containerType = { pathEffect ->
            drawRoundRect(
                color = color, cornerRadius = CornerRadius(width.toPx()), style = pathEffect
            )
        },
        content = content
    )
}

@Composable
fun StrokeContainer(
    modifier: Modifier = Modifier,
    stroke: Stroke,
    containerType: DrawScope.(Stroke) -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // drawBehind is appended last, so it sits inside any clip in the passed modifier and paints
    // under the content.
    Box(
        modifier.drawBehind {
            containerType(stroke)
        }, content = content
    )
}
