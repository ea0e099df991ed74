/*
 * Builds a 233 by 186 dp vector picture on first access and returns that same ImageVector on every
 * later read, exposed as an extension property on PCloudPassIllustrations. The getter checks a
 * file-private nullable cache. On a miss it runs ImageVector.Builder, adds an empty group and then
 * a second group holding every filled path, calls build and stores the result. Paths inside the
 * group are painted in the order written, so each later path covers earlier ones where they
 * overlap. None of the paths has a stroke; each is a solid, fully opaque fill.
 */
package com.jallevo.pass.illustrations

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.pass.PCloudPassIllustrations

/**
 * Cache shared by all reads of the property. It is null until the getter first runs and then holds
 * the built vector. Only the getter below assigns it, and nothing in this file resets it to null.
 */
private var _emptySharesLight: ImageVector? = null
/**
 * The receiver is never read while building, so every PCloudPassIllustrations receiver gets the
 * same cached instance.
 */
public val PCloudPassIllustrations.emptySharesLight: ImageVector
    get() {
        // Returning the stored object gives callers, Compose included, one stable reference and
        // keeps the path commands below from running again.
        if (_emptySharesLight != null) {
            return _emptySharesLight!!
        }
        // The viewport size equals the default dp size, so one path unit is one dp at default
        // size. Drawn at another size, coordinates scale in proportion: at 116.5 by 93 dp the
        // point (227.951, 185.631) lands near (113.98, 92.82).
        _emptySharesLight = Builder(name = "EmptySharesLight", defaultWidth = 233.0.dp, defaultHeight =
                186.0.dp, viewportWidth = 233.0f, viewportHeight = 186.0f).apply {
            group {
            }
            group {
                // Backdrop, drawn first so all later shapes sit on it. Its straight bottom edge
                // runs from x 227.951 to 14.581 at y 185.631, just inside the 186-unit viewport.
                // With EvenOdd, any region the outline encloses twice would be left unfilled.
                path(fill = SolidColor(Color(0xFFE7F6FF)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(227.951f, 185.631f)
                    lineTo(14.581f, 185.631f)
                    // Relative commands add their offsets to the current point. This curve starts
                    // at (14.581, 185.631) and ends at (2.111, 143.941), and both of its control
                    // points are also offsets from that start.
                    curveToRelative(-11.25f, -11.16f, -15.91f, -26.73f, -12.47f, -41.69f)
                    curveToRelative(3.47f, -14.88f, 14.15f, -27.94f, 27.97f, -36.1f)
                    // This reflective curve is absolute: (60.651, 96.251) is its second control
                    // point and (77.0, 96.971) its end. Its first control point is the previous
                    // curve's second control point mirrored through the current point.
                    reflectiveCurveTo(60.651f, 96.251f, 77.0f, 96.971f)
                    curveToRelative(-7.22f, -9.51f, -13.67f, -20.36f, -13.3f, -32.0f)
                    curveToRelative(0.41f, -12.78f, 9.56f, -24.65f, 21.89f, -30.31f)
                    reflectiveCurveToRelative(27.512f, -7.75f, 40.282f, -3.02f)
                    reflectiveCurveToRelative(23.2f, 15.98f, 30.928f, 26.55f)
                    curveToRelative(3.62f, -6.75f, 13.11f, -9.46f, 20.96f, -7.56f)
                    reflectiveCurveToRelative(14.12f, 7.46f, 18.75f, 13.65f)
                    curveToRelative(15.72f, 21.04f, 14.39f, 51.74f, -3.1f, 71.54f)
                    curveToRelative(8.75f, -5.16f, 21.64f, -1.52f, 26.85f, 6.81f)
                    reflectiveCurveToRelative(2.95f, 19.7f, -4.25f, 26.63f)
                    curveToRelative(4.99f, -2.12f, 11.49f, -0.47f, 14.64f, 3.71f)
                    // No close() follows; the fill still joins this last point back to the start
                    // at (227.951, 185.631) with a straight edge.
                    reflectiveCurveToRelative(1.16f, 9.03f, -2.7f, 12.66f)
                }
                // Left part of an outline whose right part is the later path with the same colour.
                // The inner edge runs up from (116.721, 152.691) to (116.641, 30.391), and a
                // straight edge at x 116.721 climbs to y 0.001. The outer edge then runs down to
                // (116.731, 182.951), and the last line returns up to y 152.691.
                path(fill = SolidColor(Color(0xFF746DE4)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(116.721f, 152.691f)
                    horizontalLineToRelative(-0.08f)
                    // Quadratic offsets are taken from the segment start. From (116.641, 152.691)
                    // the control point sits 8.325 to the left, and the end lands at (104.931,
                    // 137.371).
                    quadToRelative(-8.325f, 0.0f, -11.71f, -15.32f)
                    // The reflected control point mirrors the previous one, which keeps the edge
                    // smooth. The end is (101.551, 91.661), the inner edge's leftmost point.
                    reflectiveQuadToRelative(-3.38f, -45.71f)
                    quadToRelative(0.0f, -15.2f, 0.79f, -26.68f)
                    // The arguments are radius x, radius y, rotation, large-arc flag, sweep flag
                    // and the end offset. A radius of 121.659 over a 2.59 by 19.15 step bends the
                    // edge only slightly.
                    arcToRelative(121.659f, 121.659f, 0.0f, false, true, 2.59f, -19.15f)
                    curveToRelative(1.2f, -5.11f, 2.76f, -8.95f, 4.68f, -11.55f)
                    arcToRelative(8.509f, 8.509f, 0.0f, false, true, 7.03f, -3.89f)
                    horizontalLineToRelative(0.08f)
                    // This absolute line ends at the top point that the later path's arcTo also
                    // reaches, so the two parts meet at (116.721, 0.001).
                    lineTo(116.721f, 0.001f)
                    horizontalLineToRelative(-0.08f)
                    arcToRelative(27.2f, 27.2f, 0.0f, false, false, -18.07f, 6.26f)
                    quadToRelative(-7.47f, 6.255f, -12.18f, 18.05f)
                    reflectiveQuadToRelative(-6.88f, 28.81f)
                    // The outer edge reaches its leftmost point here, (77.351, 91.661), 24.2 units
                    // left of the inner edge at the same height.
                    arcToRelative(308.641f, 308.641f, 0.0f, false, false, -2.16f, 38.54f)
                    arcToRelative(275.379f, 275.379f, 0.0f, false, false, 2.4f, 38.41f)
                    quadToRelative(2.4f, 16.9f, 7.27f, 28.69f)
                    reflectiveQuadToRelative(12.26f, 17.99f)
                    // Ends at (116.651, 182.951), 30.26 below the inner edge's bottom at y
                    // 152.691.
                    arcToRelative(26.176f, 26.176f, 0.0f, false, false, 17.37f, 6.2f)
                    horizontalLineToRelative(0.08f)
                    lineTo(116.731f, 152.691f)
                }
                // Thin quadrilateral with corners (87.711, 43.041), (89.091, 43.251), (86.7,
                // 58.851) and (85.32, 58.641), about 1.4 units wide and 15.8 tall.
                path(fill = SolidColor(Color(0xFF373B38)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(87.711f, 43.041f)
                    lineToRelative(1.38f, 0.21f)
                    lineTo(86.7f, 58.851f)
                    lineToRelative(-1.38f, -0.21f)
                    close()
                }
                // Open outline; the fill closes it with a straight edge from the last curve's end
                // back to (116.361, 62.621).
                path(fill = SolidColor(Color(0xFFF8B4A7)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(116.361f, 62.621f)
                    curveToRelative(3.69f, -3.98f, 5.45f, -11.68f, 4.04f, -16.11f)
                    curveToRelative(-3.05f, 0.7f, -5.58f, 1.38f, -7.33f, 1.87f)
                    arcToRelative(3.257f, 3.257f, 0.0f, false, true, -3.85f, -1.78f)
                    lineToRelative(-2.89f, -6.3f)
                    // In a four-argument reflective curve, the first pair is the second control
                    // point and the second pair is the end, both as offsets. The first control
                    // point mirrors the previous curve's second one.
                    reflectiveCurveToRelative(3.9f, -5.83f, 1.93f, -6.69f)
                    reflectiveCurveToRelative(-4.15f, 3.37f, -4.15f, 3.37f)
                    lineToRelative(-3.82f, -11.95f)
                    horizontalLineToRelative(-6.16f)
                    lineToRelative(-5.75f, 2.64f)
                    reflectiveCurveToRelative(3.41f, 15.58f, 4.52f, 18.66f)
                    reflectiveCurveToRelative(6.16f, 1.72f, 6.16f, 1.72f)
                    lineToRelative(2.96f, 7.14f)
                    arcToRelative(71.807f, 71.807f, 0.0f, false, false, -7.65f, 7.74f)
                    curveToRelative(3.22f, 6.38f, 17.22f, 4.46f, 21.99f, -0.31f)
                }
                path(fill = SolidColor(Color(0xFFCB385D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // Three points, (95.031, 42.101), (93.401, 36.331) and (97.131, 40.761), are
                    // joined by two reflected curves and the straight closing edge.
                    moveTo(95.031f, 42.101f)
                    reflectiveCurveToRelative(-2.51f, -4.74f, -1.63f, -5.77f)
                    reflectiveCurveToRelative(3.73f, 4.43f, 3.73f, 4.43f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF000000)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // The six relative curve offsets sum to nothing, so the outline comes back to
                    // (116.361, 67.341). On the way it passes (124.111, 45.711), (120.391,
                    // 46.521), (115.281, 61.871), (94.381, 62.951) and (91.251, 66.781).
                    moveTo(116.361f, 67.341f)
                    curveToRelative(7.35f, -4.26f, 7.71f, -13.7f, 7.75f, -21.63f)
                    curveToRelative(-1.3f, 0.27f, -2.55f, 0.54f, -3.72f, 0.81f)
                    curveToRelative(0.24f, 5.74f, -1.42f, 11.38f, -5.11f, 15.35f)
                    curveToRelative(-4.76f, 4.76f, -15.65f, 6.65f, -20.9f, 1.08f)
                    curveToRelative(-1.08f, 1.25f, -2.12f, 2.54f, -3.13f, 3.83f)
                    curveToRelative(6.84f, 4.47f, 18.12f, 4.6f, 25.11f, 0.56f)
                }
                path(fill = SolidColor(Color(0xFFE0F1E9)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(95.031f, 36.881f)
                    // Circle of radius 5.73 centred at (89.301, 36.881). It is split into a large
                    // and a small arc because an arc whose end equals its start draws nothing.
                    arcToRelative(5.73f, 5.73f, 0.0f, true, false, -5.73f, 5.73f)
                    arcToRelative(5.729f, 5.729f, 0.0f, false, false, 5.73f, -5.73f)
                }
                path(fill = SolidColor(Color(0xFFF8B4A7)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(79.361f, 56.691f)
                    reflectiveCurveToRelative(4.43f, -8.7f, 5.34f, -9.03f)
                    reflectiveCurveToRelative(6.28f, 1.31f, 6.55f, 1.64f)
                    reflectiveCurveToRelative(-2.2f, 7.39f, -2.2f, 7.39f)
                    lineToRelative(-3.04f, -0.33f)
                    lineToRelative(-1.26f, 3.02f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFCB385D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // Small triangle with corners (99.071, 48.071), (101.611, 47.251) and (99.601,
                    // 49.351).
                    moveTo(99.071f, 48.071f)
                    lineToRelative(2.54f, -0.82f)
                    lineToRelative(-2.01f, 2.1f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFCB385D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // Sliver 2.22 units long and about 0.34 thick.
                    moveTo(83.831f, 55.781f)
                    lineToRelative(2.22f, 0.41f)
                    lineToRelative(-0.07f, 0.34f)
                    lineToRelative(-2.21f, -0.41f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFCB385D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(105.061f, 38.801f)
                    // Arcs of radius near 0.17 round the ends of a diagonal edge offset 2.33 by
                    // 3.51. The result is a filled line with rounded caps, about 0.35 wide.
                    arcToRelative(0.193f, 0.193f, 0.0f, false, true, -0.1f, -0.03f)
                    arcToRelative(0.175f, 0.175f, 0.0f, false, true, -0.05f, -0.24f)
                    lineToRelative(2.33f, -3.51f)
                    arcToRelative(0.173f, 0.173f, 0.0f, true, true, 0.29f, 0.19f)
                    lineToRelative(-2.33f, 3.51f)
                    arcToRelative(0.16f, 0.16f, 0.0f, false, true, -0.14f, 0.08f)
                }
                path(fill = SolidColor(Color(0xFF373B38)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(99.4f, 34.361f)
                    // Dot of radius 0.9 centred at (98.5, 34.361), drawn as two arcs for the same
                    // reason as the circle above.
                    arcToRelative(0.9f, 0.9f, 0.0f, true, false, -0.9f, 0.9f)
                    arcToRelative(0.9f, 0.9f, 0.0f, false, false, 0.9f, -0.9f)
                }
                path(fill = SolidColor(Color(0xFF373B38)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // The five arc offsets sum to nothing, so the outline ends back at its start
                    // (90.061, 36.301) without a close().
                    moveTo(90.061f, 36.301f)
                    arcToRelative(0.849f, 0.849f, 0.0f, false, true, -0.85f, -0.85f)
                    arcToRelative(1.225f, 1.225f, 0.0f, false, true, 0.02f, -0.19f)
                    arcToRelative(1.611f, 1.611f, 0.0f, true, false, 1.67f, 1.61f)
                    arcToRelative(1.552f, 1.552f, 0.0f, false, false, -0.24f, -0.83f)
                    arcToRelative(0.8f, 0.8f, 0.0f, false, true, -0.6f, 0.26f)
                }
                path(fill = SolidColor(Color(0xFF373B38)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // First subpath: a full circle of radius 5.23 centred at (89.3, 36.871). It
                    // starts at the bottom, (89.3, 42.101), and the absolute arcTo returns there
                    // exactly.
                    moveTo(89.3f, 42.101f)
                    arcToRelative(5.23f, 5.23f, 0.0f, true, true, 5.23f, -5.23f)
                    arcTo(5.228f, 5.228f, 0.0f, false, true, 89.3f, 42.101f)
                    // Starts a second subpath from the first circle's end, 12.09 up at (89.3,
                    // 30.011), the top of a larger circle with the same centre.
                    moveToRelative(0.0f, -12.09f)
                    // Sweep false runs this circle the opposite way to the first one's sweep true.
                    // Under NonZero the opposite windings cancel inside radius 5.23, leaving a
                    // ring 1.63 wide (6.86 minus 5.23).
                    arcToRelative(6.86f, 6.86f, 0.0f, true, false, 6.86f, 6.86f)
                    arcToRelative(6.858f, 6.858f, 0.0f, false, false, -6.86f, -6.86f)
                }
                path(fill = SolidColor(Color(0xFF373B38)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // The tiny arcs of radius under 0.35 round the ends, while the paired arcs of
                    // radius 2.558 and 1.873 form the two long sides of a thin curved band.
                    moveTo(87.0f, 35.351f)
                    arcToRelative(0.319f, 0.319f, 0.0f, false, true, -0.14f, -0.03f)
                    arcToRelative(0.344f, 0.344f, 0.0f, false, true, -0.18f, -0.46f)
                    arcToRelative(2.558f, 2.558f, 0.0f, false, true, 1.33f, -1.3f)
                    arcToRelative(2.516f, 2.516f, 0.0f, false, true, 1.85f, -0.04f)
                    arcToRelative(0.348f, 0.348f, 0.0f, false, true, -0.25f, 0.65f)
                    arcToRelative(1.824f, 1.824f, 0.0f, false, false, -1.34f, 0.03f)
                    arcToRelative(1.873f, 1.873f, 0.0f, false, false, -0.96f, 0.94f)
                    arcToRelative(0.335f, 0.335f, 0.0f, false, true, -0.31f, 0.21f)
                }
                path(fill = SolidColor(Color(0xFF373B38)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(96.361f, 33.011f)
                    arcToRelative(0.235f, 0.235f, 0.0f, false, true, -0.08f, -0.02f)
                    arcToRelative(0.171f, 0.171f, 0.0f, false, true, -0.08f, -0.23f)
                    arcToRelative(1.788f, 1.788f, 0.0f, false, true, 2.55f, -0.73f)
                    arcToRelative(0.175f, 0.175f, 0.0f, false, true, -0.18f, 0.3f)
                    arcToRelative(1.472f, 1.472f, 0.0f, false, false, -1.16f, -0.16f)
                    arcToRelative(1.489f, 1.489f, 0.0f, false, false, -0.9f, 0.75f)
                    arcToRelative(0.165f, 0.165f, 0.0f, false, true, -0.15f, 0.09f)
                }
                path(fill = SolidColor(Color(0xFFCB385D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(96.191f, 44.881f)
                    arcToRelative(0.306f, 0.306f, 0.0f, false, true, -0.2f, -0.07f)
                    arcToRelative(0.351f, 0.351f, 0.0f, false, true, -0.08f, -0.49f)
                    arcToRelative(3.8f, 3.8f, 0.0f, false, true, 2.54f, -1.53f)
                    arcToRelative(0.348f, 0.348f, 0.0f, true, true, 0.09f, 0.69f)
                    arcToRelative(3.1f, 3.1f, 0.0f, false, false, -2.07f, 1.25f)
                    arcToRelative(0.322f, 0.322f, 0.0f, false, true, -0.28f, 0.15f)
                }
                path(fill = SolidColor(Color(0xFFFFB32E)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(104.121f, 36.981f)
                    lineToRelative(-0.86f, 0.99f)
                    lineToRelative(-4.77f, -12.93f)
                    reflectiveCurveToRelative(-7.91f, 7.02f, -12.34f, 2.67f)
                    curveToRelative(-3.49f, -3.43f, 0.94f, -10.96f, 7.51f, -5.79f)
                    // A first control point at offset (0, 0) coincides with the current point, so
                    // the curve leaves heading toward its second control point.
                    curveToRelative(0.0f, 0.0f, 7.33f, -3.66f, 9.34f, 2.13f)
                    reflectiveCurveToRelative(3.22f, 10.3f, 3.22f, 10.3f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF19243C)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // The largest dark shape. Its final curve ends exactly at the start, and
                    // several vertices coincide with other paths' points. (124.111, 45.711) and
                    // (91.251, 66.781) lie on the black path above, and (77.391, 88.221) is where
                    // a later triangle starts.
                    moveTo(130.521f, 44.471f)
                    curveToRelative(-1.29f, 0.23f, -5.21f, 1.0f, -6.41f, 1.24f)
                    curveToRelative(-0.04f, 7.93f, -1.92f, 16.28f, -9.27f, 20.54f)
                    curveToRelative(-6.99f, 4.05f, -16.75f, 5.0f, -23.59f, 0.53f)
                    arcToRelative(156.548f, 156.548f, 0.0f, false, false, -13.86f, 21.44f)
                    lineToRelative(8.37f, -28.32f)
                    lineToRelative(-6.4f, -3.2f)
                    curveToRelative(-2.96f, 4.68f, -17.49f, 35.47f, -19.95f, 46.8f)
                    reflectiveCurveToRelative(-0.74f, 16.26f, 5.91f, 20.2f)
                    reflectiveCurveToRelative(33.25f, -18.97f, 33.25f, -18.97f)
                    // Straight edge from (98.571, 104.731) to (119.911, 155.191), the shape's
                    // lowest point.
                    lineToRelative(21.34f, 50.46f)
                    curveToRelative(18.83f, 1.48f, 30.57f, -108.3f, 10.61f, -110.72f)
                }
                path(fill = SolidColor(Color(0xFF513A5D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // Triangle with corners (98.581, 104.721), (95.041, 96.051) and (95.811,
                    // 107.021). The first corner lies within 0.015 of a vertex of the dark shape
                    // above.
                    moveTo(98.581f, 104.721f)
                    lineToRelative(-3.54f, -8.67f)
                    lineToRelative(0.77f, 10.97f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF513A5D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // Triangle starting at the dark shape's vertex (77.391, 88.221), with corners
                    // at (75.571, 97.541) and (81.221, 81.471).
                    moveTo(77.391f, 88.221f)
                    lineToRelative(-1.82f, 9.32f)
                    lineToRelative(5.65f, -16.07f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFCB385D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // Triangle with corners (102.021, 55.211), (103.411, 58.351) and (100.951,
                    // 56.151).
                    moveTo(102.021f, 55.211f)
                    lineToRelative(1.39f, 3.14f)
                    lineToRelative(-2.46f, -2.2f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF513A5D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // Thin bar from (65.271, 32.371) to (71.551, 32.731), 6.28 long and about 0.69
                    // thick.
                    moveTo(65.271f, 32.371f)
                    lineToRelative(6.28f, 0.36f)
                    lineToRelative(-0.04f, 0.69f)
                    lineToRelative(-6.28f, -0.35f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF513A5D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // Thin bar along an offset of 9.82 by 5.09, about 11.06 long and 0.7 thick.
                    moveTo(65.831f, 19.461f)
                    lineToRelative(9.82f, 5.09f)
                    lineToRelative(-0.32f, 0.62f)
                    lineToRelative(-9.82f, -5.09f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF513A5D)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    // Thin bar along an offset of 4.32 by 4.72, about 6.4 long and 0.7 thick.
                    moveTo(71.781f, 12.131f)
                    lineToRelative(4.32f, 4.72f)
                    lineToRelative(-0.51f, 0.47f)
                    lineToRelative(-4.32f, -4.71f)
                    close()
                }
                // Right-hand part in the same colour as the path that starts at (116.721,
                // 152.691). Its arcTo is absolute, so it lands exactly on (116.721, 0.001), the
                // left part's top point.
                path(fill = SolidColor(Color(0xFF746DE4)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = EvenOdd) {
                    moveTo(146.271f, 24.191f)
                    quadToRelative(-4.95f, -11.79f, -12.34f, -17.99f)
                    arcTo(26.063f, 26.063f, 0.0f, false, false, 116.721f, 0.001f)
                    // This seam curve ends at (116.721, 30.391), the same height where the left
                    // part's inner edge meets its straight seam. Its control points bow up to 3.93
                    // units left of x 116.721, over the left part's same-coloured fill.
                    curveToRelative(-3.93f, 11.45f, -3.77f, 21.53f, 0.0f, 30.39f)
                    quadToRelative(8.115f, 0.075f, 11.67f, 15.37f)
                    // The inner edge's rightmost point is (131.971, 91.651). The left part's inner
                    // edge is at 101.551 near the same height, and both sit about 15.2 units from
                    // x 116.721.
                    quadToRelative(3.57f, 15.375f, 3.58f, 45.89f)
                    quadToRelative(0.0f, 30.63f, -3.58f, 45.83f)
                    quadToRelative(-3.555f, 15.12f, -11.67f, 15.19f)
                    // The second seam curve runs from (116.721, 152.671) to (116.721, 182.941),
                    // within 0.02 units of the left part's bottom ends.
                    curveToRelative(-3.51f, 10.91f, -4.2f, 21.16f, 0.0f, 30.27f)
                    arcToRelative(27.487f, 27.487f, 0.0f, false, false, 18.03f, -6.2f)
                    quadToRelative(7.5f, -6.2f, 12.26f, -17.99f)
                    reflectiveQuadToRelative(6.92f, -28.69f)
                    // The outer edge reaches (156.091, 91.651), 39.37 right of x 116.721. The left
                    // part's widest point, (77.351, 91.661), is 39.37 to the left.
                    arcToRelative(305.551f, 305.551f, 0.0f, false, false, 2.16f, -38.41f)
                    arcToRelative(274.244f, 274.244f, 0.0f, false, false, -2.44f, -38.66f)
                    // Ends at (146.271, 24.191), the path's start, so the outline is closed
                    // without close().
                    quadToRelative(-2.43f, -17.0f, -7.38f, -28.8f)
                }
                // Seven-sided closed outline through (131.411, 84.651), (129.181, 77.091),
                // (130.221, 68.851), (137.291, 72.271), (137.291, 77.971), (131.601, 78.271) and
                // (131.801, 83.151).
                path(fill = SolidColor(Color(0xFFF8B4A7)), fillAlpha = 1.0f, stroke = null,
                        strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                        strokeLineMiter = 4.0f, pathFillType = NonZero) {
                    moveTo(131.411f, 84.651f)
                    lineToRelative(-2.23f, -7.56f)
                    lineToRelative(1.04f, -8.24f)
                    lineToRelative(7.07f, 3.42f)
                    verticalLineToRelative(5.7f)
                    lineToRelative(-5.69f, 0.3f)
                    lineToRelative(0.2f, 4.88f)
                    close()
                }
            }
        }
                .build()
        // Returns the vector just assigned; every later read takes the cached branch above.
        return _emptySharesLight!!
    }
