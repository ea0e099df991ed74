/*
 * Builds, on first access, a 160 by 107.3 outline illustration and caches it in a file-private
 * field, using the same check, build, store and return steps as the other image getters here.
 * Everything is a single filled path, so line-like parts are thin closed shapes about 3.14 units
 * wide, and each hollow frame is an outer outline plus an inner one wound the other way, which the
 * nonzero rule leaves unfilled. The picture holds a wide open-bottomed frame across the top, a
 * tall rounded frame on the right, a shorter one on the left, two bars and a footed stand between
 * them, and check marks in the three frames.
 */
package com.jallevo.imagevectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.pass.PCloudPassIllustrations

public val PCloudPassIllustrations.GetPremiumImage: ImageVector
    get() {
        if (_getPremiumImage != null) {
            // Returns the cached instance; the assertion is required because a top-level var is
            // not smart-cast after the null check.
            return _getPremiumImage!!
        }
        // Viewport and default size match, so one unit is one dp at default size.
        _getPremiumImage = ImageVector.Builder(
            name = "GetPremiumImage",
            defaultWidth = 159.997.dp,
            defaultHeight = 107.296.dp,
            viewportWidth = 159.997f,
            viewportHeight = 107.296f
        ).apply {
            // One path carries the whole drawing; its null stroke means the stroke settings have
            // no effect and every visible mark is fill.
            path(
                fill = SolidColor(Color(0xFF746DE4)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                // Right frame, outer edge: a rounded rectangle from x 106.665 to 160 and y 31.382
                // to 107.3 with corner radius 6.9; relative moves accumulate, e.g. 113.565 - 6.9 =
                // 106.665 for the left side.
                moveTo(113.565f, 107.3f)
                arcToRelative(6.9f, 6.9f, 0.0f, false, true, -6.9f, -6.9f)
                verticalLineToRelative(-62.118f)
                arcToRelative(6.9f, 6.9f, 0.0f, false, true, 6.9f, -6.9f)
                horizontalLineToRelative(39.535f)
                arcToRelative(6.9f, 6.9f, 0.0f, false, true, 6.9f, 6.9f)
                verticalLineToRelative(62.118f)
                arcToRelative(6.9f, 6.9f, 0.0f, false, true, -6.9f, 6.9f)
                close()
                // Right frame, inner edge: its arcs use sweep false, so this outline turns
                // opposite to the outer one and becomes a hole, leaving sides 3.136 thick (109.801
                // - 106.665).
                moveTo(109.801f, 38.278f)
                verticalLineToRelative(62.118f)
                arcToRelative(3.771f, 3.771f, 0.0f, false, false, 3.764f, 3.764f)
                horizontalLineToRelative(39.535f)
                arcToRelative(3.771f, 3.771f, 0.0f, false, false, 3.764f, -3.764f)
                verticalLineToRelative(-62.118f)
                arcToRelative(3.769f, 3.769f, 0.0f, false, false, -3.764f, -3.764f)
                horizontalLineToRelative(-39.532f)
                arcToRelative(3.769f, 3.769f, 0.0f, false, false, -3.768f, 3.759f)
                close()
                // Stand: a foot bar with 1.57-radius round ends at the bottom, a neck 10.668 tall,
                // and a 65.881-wide top bar 3.221 tall spanning x 37.647 to 103.528.
                moveTo(58.666f, 107.3f)
                arcToRelative(1.573f, 1.573f, 0.0f, false, true, -1.57f, -1.57f)
                arcToRelative(1.573f, 1.573f, 0.0f, false, true, 1.57f, -1.569f)
                horizontalLineToRelative(6.588f)
                verticalLineToRelative(-10.668f)
                horizontalLineToRelative(-27.607f)
                verticalLineToRelative(-3.221f)
                horizontalLineToRelative(65.881f)
                verticalLineToRelative(3.221f)
                horizontalLineToRelative(-8.786f)
                verticalLineToRelative(10.668f)
                horizontalLineToRelative(6.588f)
                arcToRelative(1.573f, 1.573f, 0.0f, false, true, 1.57f, 1.569f)
                arcToRelative(1.573f, 1.573f, 0.0f, false, true, -1.57f, 1.57f)
                close()
                // Rectangle inside the neck, x 68.39 to 91.606, traced the other way round so it
                // is cut out, leaving two posts 3.136 wide (68.39 - 65.254).
                moveTo(68.39f, 104.16f)
                horizontalLineToRelative(23.216f)
                verticalLineToRelative(-10.668f)
                horizontalLineToRelative(-23.216f)
                close()
                // Left frame, outer edge: a rounded rectangle about 34.5 wide from y 48.95 to
                // 107.3 with corners of radius about 6.27.
                moveTo(6.273f, 107.3f)
                arcToRelative(6.274f, 6.274f, 0.0f, false, true, -6.273f, -6.276f)
                verticalLineToRelative(-45.8f)
                arcToRelative(6.271f, 6.271f, 0.0f, false, true, 6.273f, -6.273f)
                horizontalLineToRelative(21.961f)
                arcToRelative(6.274f, 6.274f, 0.0f, false, true, 6.276f, 6.273f)
                verticalLineToRelative(45.8f)
                arcToRelative(6.277f, 6.277f, 0.0f, false, true, -6.276f, 6.276f)
                close()
                // Left frame, inner edge, wound opposite so it is a hole; along its top the two
                // 2.2-radius arcs dip 1.882 downward, leaving a small tab on the frame's inner top
                // edge.
                moveTo(3.137f, 55.219f)
                verticalLineToRelative(45.8f)
                arcToRelative(3.14f, 3.14f, 0.0f, false, false, 3.136f, 3.137f)
                horizontalLineToRelative(21.961f)
                arcToRelative(3.14f, 3.14f, 0.0f, false, false, 3.136f, -3.137f)
                verticalLineToRelative(-45.8f)
                arcToRelative(3.14f, 3.14f, 0.0f, false, false, -3.136f, -3.137f)
                horizontalLineToRelative(-5.67f)
                arcToRelative(2.2f, 2.2f, 0.0f, false, true, -2.172f, 1.882f)
                horizontalLineToRelative(-6.276f)
                arcToRelative(2.2f, 2.2f, 0.0f, false, true, -2.173f, -1.882f)
                horizontalLineToRelative(-5.67f)
                arcToRelative(3.14f, 3.14f, 0.0f, false, false, -3.136f, 3.133f)
                close()
                // Short bar with round ends near the bottom of the left frame: 7.531 straight plus
                // two end radii of about 1.57.
                moveTo(13.489f, 102.278f)
                arcToRelative(1.568f, 1.568f, 0.0f, false, true, -1.566f, -1.57f)
                arcToRelative(1.567f, 1.567f, 0.0f, false, true, 1.566f, -1.566f)
                horizontalLineToRelative(7.531f)
                arcToRelative(1.569f, 1.569f, 0.0f, false, true, 1.57f, 1.566f)
                arcToRelative(1.571f, 1.571f, 0.0f, false, true, -1.57f, 1.57f)
                close()
                // Matching bar in the right frame, centred at x 133.33, the middle of that frame's
                // hole ((109.801 + 156.864) / 2).
                moveTo(129.566f, 101.023f)
                arcToRelative(1.568f, 1.568f, 0.0f, false, true, -1.566f, -1.57f)
                arcToRelative(1.57f, 1.57f, 0.0f, false, true, 1.566f, -1.569f)
                horizontalLineToRelative(7.531f)
                arcToRelative(1.573f, 1.573f, 0.0f, false, true, 1.57f, 1.569f)
                arcToRelative(1.571f, 1.571f, 0.0f, false, true, -1.57f, 1.57f)
                close()
                // Check mark in the left frame: short arm to (10.746, 79.611), a rounded end, back
                // 2.441 along it, then the long arm 6.433 up and right; the return legs and
                // rounded bottom corner close it at a width of about 3.1.
                moveTo(14.297f, 83.158f)
                lineTo(10.746f, 79.611f)
                arcToRelative(1.569f, 1.569f, 0.0f, false, true, 0.0f, -2.219f)
                arcToRelative(1.568f, 1.568f, 0.0f, false, true, 2.219f, 0.0f)
                lineToRelative(2.441f, 2.438f)
                lineToRelative(6.433f, -6.433f)
                arcToRelative(1.567f, 1.567f, 0.0f, false, true, 2.218f, 0.0f)
                arcToRelative(1.568f, 1.568f, 0.0f, false, true, 0.0f, 2.219f)
                lineToRelative(-7.542f, 7.541f)
                arcToRelative(1.565f, 1.565f, 0.0f, false, true, -1.11f, 0.46f)
                arcToRelative(1.556f, 1.556f, 0.0f, false, true, -1.105f, -0.464f)
                close()
                // Plain bar 65.881 by 3.137 over the same x range as the stand's top bar, sitting
                // above it.
                moveTo(37.648f, 77.808f)
                verticalLineToRelative(-3.137f)
                horizontalLineToRelative(65.881f)
                verticalLineToRelative(3.137f)
                close()
                // Larger check mark in the right frame, built the same way, with arms about 5.3
                // and 9.5 units long, rounded ends and a rounded bottom corner.
                moveTo(131.0f, 75.0f)
                lineToRelative(-5.327f, -5.326f)
                arcToRelative(1.57f, 1.57f, 0.0f, false, true, 0.0f, -2.215f)
                arcToRelative(1.564f, 1.564f, 0.0f, false, true, 2.219f, 0.0f)
                lineToRelative(4.217f, 4.213f)
                lineToRelative(9.537f, -9.54f)
                arcToRelative(1.569f, 1.569f, 0.0f, false, true, 2.218f, 0.0f)
                arcToRelative(1.568f, 1.568f, 0.0f, false, true, 0.0f, 2.219f)
                lineTo(133.22f, 75.0f)
                arcToRelative(1.571f, 1.571f, 0.0f, false, true, -1.111f, 0.459f)
                arcToRelative(1.558f, 1.558f, 0.0f, false, true, -1.109f, -0.459f)
                close()
                // Largest check mark, inside the upper frame, with arms of about 7.1 and 12.2
                // units.
                moveTo(76.41f, 49.274f)
                lineTo(69.31f, 42.175f)
                arcToRelative(1.574f, 1.574f, 0.0f, false, true, 0.0f, -2.219f)
                arcToRelative(1.567f, 1.567f, 0.0f, false, true, 2.218f, 0.0f)
                lineToRelative(5.989f, 5.985f)
                lineToRelative(12.2f, -12.2f)
                arcToRelative(1.569f, 1.569f, 0.0f, false, true, 2.218f, 0.0f)
                arcToRelative(1.568f, 1.568f, 0.0f, false, true, 0.0f, 2.219f)
                lineToRelative(-13.311f, 13.311f)
                arcToRelative(1.564f, 1.564f, 0.0f, false, true, -1.11f, 0.459f)
                arcToRelative(1.561f, 1.561f, 0.0f, false, true, -1.103f, -0.455f)
                close()
                // Upper frame: an inverted U with 5.1-radius top corners; the left leg ends at y
                // 45.802 and the right at 28.234 (5.157 + 23.077), so each stops above the side
                // frame below it, whose tops are near 48.95 and 31.38.
                moveTo(20.703f, 45.802f)
                horizontalLineToRelative(-3.136f)
                verticalLineToRelative(-40.648f)
                arcToRelative(5.1f, 5.1f, 0.0f, false, true, 5.021f, -5.157f)
                horizontalLineToRelative(114.823f)
                arcToRelative(5.1f, 5.1f, 0.0f, false, true, 5.018f, 5.157f)
                verticalLineToRelative(23.077f)
                horizontalLineToRelative(-3.136f)
                verticalLineToRelative(-23.077f)
                arcToRelative(1.908f, 1.908f, 0.0f, false, false, -1.882f, -1.932f)
                horizontalLineToRelative(-114.822f)
                arcToRelative(1.911f, 1.911f, 0.0f, false, false, -1.885f, 1.932f)
                verticalLineToRelative(40.648f)
                close()
                // Small dot of radius about 1.57 centred at (80, 7.84), drawn as four arcs just
                // below the upper frame's top bar.
                moveTo(78.43f, 7.843f)
                arcToRelative(1.57f, 1.57f, 0.0f, false, true, 1.57f, -1.569f)
                arcToRelative(1.57f, 1.57f, 0.0f, false, true, 1.566f, 1.569f)
                arcToRelative(1.567f, 1.567f, 0.0f, false, true, -1.566f, 1.566f)
                arcToRelative(1.567f, 1.567f, 0.0f, false, true, -1.569f, -1.565f)
                close()
            }
        }
            .build()
        // The field was assigned just above and is never set back to null, so this returns the
        // built image.
        return _getPremiumImage!!
    }

/**
 * Cache for GetPremiumImage; null until the first read builds it.
 */
@Suppress("ObjectPropertyName")
private var _getPremiumImage: ImageVector? = null
