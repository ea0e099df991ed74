/*
 * Builds a 500 by 600 vector image with Compose's ImageVector builder and keeps it in a
 * file-private variable, so later reads reuse the first built instance. The public extension
 * getter checks that variable. If it is empty, the getter runs the builder once, stores the result
 * and returns it. Inside the builder, four argument-free groups are painted in order, so each
 * later path covers whatever earlier paths share its area. The four groups are a background blob,
 * a dark rounded frame with a white panel and small cutouts, a stack of light cards with bars and
 * dots, and a final cluster of free-form line-and-curve shapes. Coordinates are viewport units.
 */
package com.jallevo.pass.illustrations

import com.jallevo.pass.PCloudPassIllustrations
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path

/**
 * Cache for the built vector. It stays null until the first getter call, and only the getter below
 * writes it. Being a top-level variable rather than a member, it is one slot shared by every
 * receiver of the extension property.
 */
private var _WelcomeSlide3: ImageVector? = null

/**
 * The getter never reads its PCloudPassIllustrations receiver. The receiver only places the image
 * under that name, and every call, on any receiver, returns the same cached ImageVector.
 */
public val PCloudPassIllustrations.WelcomeSlide3: ImageVector
    get() {
        // Fast path after the first build: the cached instance is returned without touching the
        // builder again.
        if (_WelcomeSlide3 != null) {
            // The !! is needed because Kotlin cannot smart-cast a mutable top-level var after a
            // null check; the compiler assumes another write could happen between the check and
            // the read.
            return _WelcomeSlide3!!
        }
        // Viewport and default size use the same 500 by 600 numbers, so one path unit is one dp at
        // default size. A painter given another size scales both axes by size divided by default,
        // e.g. 250 by 300 dp maps each unit to half a dp.
        _WelcomeSlide3 = Builder(
            name = "WelcomeSlide3", defaultWidth = 500.0.dp, defaultHeight =
            600.0.dp, viewportWidth = 500.0f, viewportHeight = 600.0f
        ).apply {
            // A group with no arguments applies no rotation, scale, translation or clip; it only
            // orders painting. Being first, this group lies under everything drawn later.
            group {
                // stroke is null, so the stroke width, cap, join and miter arguments repeated on
                // every path in this builder have no visible effect, and only the fill paints.
                // EvenOdd decides the fill only where contours of this same path cross or nest.
                path(
                    fill = SolidColor(Color(0xFFE7F6FF)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd
                ) {
                    // The contour starts at the bottom-right corner (500,600) and traces the
                    // blob's upper edge from right to left. Each curveTo starts where the previous
                    // one ended, so the whole edge is one continuous outline.
                    moveTo(500.0f, 600.0f)
                    // The first control point equals the start point (500,600), so the curve
                    // leaves in the direction of the second control point, toward (451,574),
                    // rather than bulging sideways.
                    curveTo(500.0f, 600.0f, 451.0f, 574.0f, 452.0f, 554.0f)
                    curveTo(453.0f, 534.0f, 461.0f, 523.0f, 471.0f, 509.0f)
                    curveTo(494.0f, 478.0f, 491.0f, 433.0f, 462.0f, 407.0f)
                    curveTo(443.0f, 391.0f, 416.0f, 384.0f, 390.0f, 384.0f)
                    curveTo(364.0f, 384.0f, 338.0f, 391.0f, 313.0f, 398.0f)
                    curveTo(323.0f, 363.0f, 329.0f, 324.0f, 311.0f, 293.0f)
                    // The topmost end point of the whole outline is (214,251), so the blob fills
                    // roughly the lower 58 percent of the 600-unit height (600 − 251 = 349).
                    curveTo(293.0f, 261.0f, 251.0f, 245.0f, 214.0f, 251.0f)
                    curveTo(177.0f, 257.0f, 144.0f, 284.0f, 130.0f, 317.0f)
                    curveTo(122.0f, 337.0f, 119.0f, 359.0f, 112.0f, 380.0f)
                    curveTo(105.0f, 401.0f, 90.0f, 421.0f, 67.0f, 427.0f)
                    curveTo(48.0f, 433.0f, 23.0f, 427.0f, 8.0f, 441.0f)
                    // The first control point has x −4, left of the viewport. Control points only
                    // steer the curve, and its end point (7,487) is back inside the 0 to 500
                    // range.
                    curveTo(-4.0f, 453.0f, -1.0f, 472.0f, 7.0f, 487.0f)
                    curveTo(15.0f, 502.0f, 27.0f, 514.0f, 34.0f, 529.0f)
                    curveTo(41.0f, 544.0f, 40.0f, 570.0f, 23.0f, 572.0f)
                    curveTo(9.0f, 574.0f, 1.0f, 581.0f, 4.0f, 590.0f)
                    // The last curve ends at (18,600) on the bottom edge of the viewport, with its
                    // second control point at (11,600), so the outline meets that edge
                    // horizontally.
                    curveTo(5.0f, 596.0f, 11.0f, 600.0f, 18.0f, 600.0f)
                    // close() adds the straight segment from (18,600) back to the start (500,600),
                    // so the blob's base runs flat along the viewport's bottom edge.
                    close()
                }
            }
            group {
                // This group holds a dark outer shape followed by white shapes on top of it. The
                // white paths must come after the dark one, because paint order decides which fill
                // is visible where they overlap.
                path(
                    fill = SolidColor(Color(0xFF3D4139)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd
                ) {
                    // Outer rounded rectangle spanning x 139 to 441 (302 wide) and y 0 to 556.
                    // Each top corner is two cubic curves of 45 degrees. For radius 10 the handle
                    // length is 10 × 4/3 × tan(11.25°) ≈ 2.65, which matches the first handle at
                    // (146.349,0) next to the start (149,0).
                    moveTo(431.0f, 0.0f)
                    lineTo(149.0f, 0.0f)
                    curveTo(146.349f, 0.0f, 143.804f, 1.054f, 141.929f, 2.929f)
                    curveTo(140.054f, 4.804f, 139.0f, 7.349f, 139.0f, 10.0f)
                    // The left edge runs straight down to y 545. The bottom-left corner then
                    // reaches (149,556), so it spans 10 units across and 11 down.
                    lineTo(139.0f, 545.0f)
                    curveTo(138.813f, 546.865f, 139.153f, 548.745f, 139.983f, 550.426f)
                    curveTo(140.812f, 552.107f, 142.098f, 553.521f, 143.692f, 554.506f)
                    curveTo(145.286f, 555.492f, 147.126f, 556.009f, 149.0f, 556.0f)
                    // The bottom edge sits at y 556. The bottom-right corner mirrors the left one
                    // about x 290, the midpoint of 139 and 441; for example, 149 + 431 = 580 and
                    // 147.126 + 432.874 = 580.
                    lineTo(431.0f, 556.0f)
                    curveTo(432.874f, 556.009f, 434.714f, 555.492f, 436.308f, 554.506f)
                    curveTo(437.902f, 553.521f, 439.188f, 552.107f, 440.017f, 550.426f)
                    curveTo(440.847f, 548.745f, 441.187f, 546.865f, 441.0f, 545.0f)
                    // The right edge rises to y 10, and the top-right corner returns to the start
                    // point (431,0). There is no close(), but a fill treats the contour as closed,
                    // and the last curve already ends on the start point.
                    lineTo(441.0f, 10.0f)
                    curveTo(441.0f, 7.349f, 439.946f, 4.804f, 438.071f, 2.929f)
                    curveTo(436.196f, 1.054f, 433.651f, 0.0f, 431.0f, 0.0f)
                }
                // White panel inset inside the frame: x 152 to 427 and y 28 to 484. That leaves
                // margins of 13 units on the left, 14 on the right, 28 at the top and 72 at the
                // bottom, where the white circle of the next path sits.
                path(
                    fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd
                ) {
                    moveTo(416.0f, 484.0f)
                    lineTo(163.0f, 484.0f)
                    // Each panel corner uses three curves of roughly 30 degrees instead of two.
                    // The bottom-left corner goes from (163,484) to (152,474), spanning 11 units
                    // across and 10 up.
                    curveTo(161.135f, 484.187f, 159.255f, 483.847f, 157.574f, 483.017f)
                    curveTo(155.893f, 482.188f, 154.479f, 480.902f, 153.494f, 479.308f)
                    curveTo(152.508f, 477.714f, 151.991f, 475.874f, 152.0f, 474.0f)
                    lineTo(152.0f, 38.0f)
                    curveTo(151.991f, 36.126f, 152.508f, 34.286f, 153.494f, 32.692f)
                    curveTo(154.479f, 31.098f, 155.893f, 29.812f, 157.574f, 28.983f)
                    curveTo(159.255f, 28.153f, 161.135f, 27.813f, 163.0f, 28.0f)
                    lineTo(416.0f, 28.0f)
                    curveTo(417.865f, 27.813f, 419.745f, 28.153f, 421.426f, 28.983f)
                    curveTo(423.107f, 29.812f, 424.521f, 31.098f, 425.506f, 32.692f)
                    curveTo(426.492f, 34.286f, 427.009f, 36.126f, 427.0f, 38.0f)
                    lineTo(427.0f, 474.0f)
                    curveTo(427.009f, 475.874f, 426.492f, 477.714f, 425.506f, 479.308f)
                    curveTo(424.521f, 480.902f, 423.107f, 482.188f, 421.426f, 483.017f)
                    curveTo(419.745f, 483.847f, 417.865f, 484.187f, 416.0f, 484.0f)
                }
                // One path with three separate contours, each started by moveTo: a circle, a pill
                // and a small loop. Under EvenOdd, an area inside two of them would be left
                // unfilled. These three do not overlap, so each one fills solid.
                path(
                    fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd
                ) {
                    // Circle centred at (290,519) with radius 23, built from eight 45-degree
                    // curves. The handle length is 23 × 0.2652 ≈ 6.1, matching 519 − 512.902 =
                    // 6.098. It spans y 496 to 542, inside the 72-unit band below the white panel.
                    moveTo(313.0f, 519.0f)
                    curveTo(313.0f, 512.902f, 310.575f, 507.048f, 306.263f, 502.737f)
                    curveTo(301.952f, 498.425f, 296.098f, 496.0f, 290.0f, 496.0f)
                    curveTo(283.902f, 496.0f, 278.048f, 498.425f, 273.737f, 502.737f)
                    curveTo(269.425f, 507.048f, 267.0f, 512.902f, 267.0f, 519.0f)
                    curveTo(267.0f, 525.098f, 269.425f, 530.952f, 273.737f, 535.263f)
                    curveTo(278.048f, 539.575f, 283.902f, 542.0f, 290.0f, 542.0f)
                    curveTo(296.098f, 542.0f, 301.952f, 539.575f, 306.263f, 535.263f)
                    curveTo(310.575f, 530.952f, 313.0f, 525.098f, 313.0f, 519.0f)
                    // Pill from x 253 to 351 and y 10 to 20. The straight top and bottom edges run
                    // from x 258 to 346, and each end is a half circle of radius 5 (258 − 253).
                    moveTo(346.0f, 10.0f)
                    lineTo(258.0f, 10.0f)
                    curveTo(256.674f, 10.0f, 255.402f, 10.527f, 254.464f, 11.464f)
                    curveTo(253.527f, 12.402f, 253.0f, 13.674f, 253.0f, 15.0f)
                    curveTo(253.0f, 16.326f, 253.527f, 17.598f, 254.464f, 18.536f)
                    curveTo(255.402f, 19.473f, 256.674f, 20.0f, 258.0f, 20.0f)
                    lineTo(346.0f, 20.0f)
                    curveTo(347.326f, 20.0f, 348.598f, 19.473f, 349.536f, 18.536f)
                    curveTo(350.473f, 17.598f, 351.0f, 16.326f, 351.0f, 15.0f)
                    curveTo(351.0f, 13.674f, 350.473f, 12.402f, 349.536f, 11.464f)
                    curveTo(348.598f, 10.527f, 347.326f, 10.0f, 346.0f, 10.0f)
                    // Small loop starting at (239,15), about 10 units across (x roughly 229 to
                    // 239, y roughly 11 to 21), placed left of the pill. Its last curve ends on
                    // the start point, so the fill boundary is closed without close().
                    moveTo(239.0f, 15.0f)
                    curveTo(238.747f, 13.764f, 238.036f, 12.668f, 237.01f, 11.934f)
                    curveTo(235.983f, 11.2f, 234.716f, 10.881f, 233.465f, 11.042f)
                    curveTo(232.213f, 11.202f, 231.068f, 11.831f, 230.26f, 12.8f)
                    curveTo(229.452f, 13.769f, 229.041f, 15.009f, 229.108f, 16.269f)
                    curveTo(229.176f, 17.529f, 229.718f, 18.718f, 230.625f, 19.595f)
                    curveTo(231.532f, 20.472f, 232.739f, 20.974f, 234.0f, 21.0f)
                    curveTo(235.003f, 21.02f, 235.989f, 20.738f, 236.83f, 20.191f)
                    curveTo(237.671f, 19.643f, 238.327f, 18.855f, 238.714f, 17.93f)
                    curveTo(239.101f, 17.004f, 239.201f, 15.983f, 239.0f, 15.0f)
                }
            }
            group {
                // This group draws light cards with bars and dots on the white panel. NonZero fill
                // is used. Each path here has one simple contour, so NonZero fills the same area
                // EvenOdd would.
                path(
                    fill = SolidColor(Color(0xFFF2F2F2)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // First card: x 167 to 412.1 (245.1 wide) and y 81 to 130.7 (49.7 high), with
                    // corner radius 8; the top edge starts at x 175 = 167 + 8. It lies within the
                    // panel's x range of 152 to 427.
                    moveTo(175.0f, 81.0f)
                    lineTo(404.1f, 81.0f)
                    curveTo(406.221f, 81.0f, 408.257f, 81.843f, 409.757f, 83.343f)
                    curveTo(411.257f, 84.843f, 412.1f, 86.879f, 412.1f, 89.0f)
                    lineTo(412.1f, 122.7f)
                    curveTo(412.1f, 124.821f, 411.257f, 126.857f, 409.757f, 128.357f)
                    curveTo(408.257f, 129.857f, 406.221f, 130.7f, 404.1f, 130.7f)
                    lineTo(175.0f, 130.7f)
                    curveTo(172.879f, 130.7f, 170.843f, 129.857f, 169.343f, 128.357f)
                    curveTo(167.843f, 126.857f, 167.0f, 124.821f, 167.0f, 122.7f)
                    lineTo(167.0f, 89.0f)
                    curveTo(167.0f, 86.879f, 167.843f, 84.843f, 169.343f, 83.343f)
                    curveTo(170.843f, 81.843f, 172.879f, 81.0f, 175.0f, 81.0f)
                }
                path(
                    fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Dot of radius 7.3 centred at (394.3,106.3), spanning x 387 to 401.6 and y 99
                    // to 113.6. The handles are 7.3 × 0.2652 ≈ 1.94, e.g. 394.3 − 392.365 = 1.935.
                    // close() adds nothing visible because the last curve already ends on the
                    // start point.
                    moveTo(394.3f, 99.0f)
                    curveTo(392.365f, 99.0f, 390.507f, 99.77f, 389.138f, 101.138f)
                    curveTo(387.77f, 102.507f, 387.0f, 104.365f, 387.0f, 106.3f)
                    curveTo(387.0f, 108.235f, 387.77f, 110.093f, 389.138f, 111.462f)
                    curveTo(390.507f, 112.83f, 392.365f, 113.6f, 394.3f, 113.6f)
                    curveTo(396.235f, 113.6f, 398.093f, 112.83f, 399.462f, 111.462f)
                    curveTo(400.83f, 110.093f, 401.6f, 108.235f, 401.6f, 106.3f)
                    curveTo(401.6f, 104.365f, 400.83f, 102.507f, 399.462f, 101.138f)
                    curveTo(398.093f, 99.77f, 396.235f, 99.0f, 394.3f, 99.0f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF5A5D57)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Bar from x 177 to 363.9 and y 99 to 113.5 (14.5 high). Each end is made of
                    // radius-7 arcs joined by a 0.5-unit straight piece, e.g. y 106 to 106.5 on
                    // the right, so 7 + 0.5 + 7 = 14.5. The bar's right end leaves a 23.1-unit gap
                    // before the dot at x 387.
                    moveTo(184.0f, 99.0f)
                    lineTo(356.9f, 99.0f)
                    curveTo(358.756f, 99.0f, 360.537f, 99.738f, 361.85f, 101.05f)
                    curveTo(363.162f, 102.363f, 363.9f, 104.144f, 363.9f, 106.0f)
                    lineTo(363.9f, 106.5f)
                    // The lower corners of this bar use three curves each and the upper ones two.
                    // Both meet the straight edges at the same points, so the outline stays
                    // continuous.
                    curveTo(363.9f, 107.729f, 363.577f, 108.936f, 362.962f, 110.0f)
                    curveTo(362.348f, 111.064f, 361.464f, 111.948f, 360.4f, 112.562f)
                    curveTo(359.336f, 113.177f, 358.129f, 113.5f, 356.9f, 113.5f)
                    lineTo(184.0f, 113.5f)
                    curveTo(182.771f, 113.5f, 181.564f, 113.177f, 180.5f, 112.562f)
                    curveTo(179.436f, 111.948f, 178.552f, 111.064f, 177.938f, 110.0f)
                    curveTo(177.323f, 108.936f, 177.0f, 107.729f, 177.0f, 106.5f)
                    lineTo(177.0f, 106.0f)
                    curveTo(177.0f, 104.144f, 177.738f, 102.363f, 179.05f, 101.05f)
                    curveTo(180.363f, 99.738f, 182.144f, 99.0f, 184.0f, 99.0f)
                }
                // Second card, the same size and x range as the first, moved down 60 units: y 141
                // = 81 + 60 and y 190.7 = 130.7 + 60. That leaves a 10.3-unit gap below the first
                // card.
                path(
                    fill = SolidColor(Color(0xFFF2F2F2)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(175.0f, 141.0f)
                    lineTo(404.1f, 141.0f)
                    curveTo(406.221f, 141.0f, 408.257f, 141.843f, 409.757f, 143.343f)
                    curveTo(411.257f, 144.843f, 412.1f, 146.879f, 412.1f, 149.0f)
                    lineTo(412.1f, 182.7f)
                    curveTo(412.1f, 184.821f, 411.257f, 186.857f, 409.757f, 188.357f)
                    curveTo(408.257f, 189.857f, 406.221f, 190.7f, 404.1f, 190.7f)
                    lineTo(175.0f, 190.7f)
                    curveTo(172.879f, 190.7f, 170.843f, 189.857f, 169.343f, 188.357f)
                    curveTo(167.843f, 186.857f, 167.0f, 184.821f, 167.0f, 182.7f)
                    lineTo(167.0f, 149.0f)
                    curveTo(167.0f, 146.879f, 167.843f, 144.843f, 169.343f, 143.343f)
                    curveTo(170.843f, 141.843f, 172.879f, 141.0f, 175.0f, 141.0f)
                }
                // The right dot of this row uses the fill that the first card's bar used
                // (0xFF5A5D57), not that card's dot fill. It has the same 7.3 radius, centred at
                // (394.3,166.3).
                path(
                    fill = SolidColor(Color(0xFF5A5D57)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(394.3f, 159.0f)
                    curveTo(392.365f, 159.0f, 390.507f, 159.77f, 389.138f, 161.138f)
                    curveTo(387.77f, 162.507f, 387.0f, 164.365f, 387.0f, 166.3f)
                    curveTo(387.0f, 168.235f, 387.77f, 170.093f, 389.138f, 171.462f)
                    curveTo(390.507f, 172.83f, 392.365f, 173.6f, 394.3f, 173.6f)
                    curveTo(396.235f, 173.6f, 398.093f, 172.83f, 399.462f, 171.462f)
                    curveTo(400.83f, 170.093f, 401.6f, 168.235f, 401.6f, 166.3f)
                    curveTo(401.6f, 164.365f, 400.83f, 162.507f, 399.462f, 161.138f)
                    curveTo(398.093f, 159.77f, 396.235f, 159.0f, 394.3f, 159.0f)
                    close()
                }
                // Matching dot on the left, centred at (184.3,166.3), which is 210 units left of
                // the right dot (394.3 − 184.3).
                path(
                    fill = SolidColor(Color(0xFF5A5D57)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(184.3f, 159.0f)
                    curveTo(182.365f, 159.0f, 180.507f, 159.77f, 179.138f, 161.138f)
                    curveTo(177.77f, 162.507f, 177.0f, 164.365f, 177.0f, 166.3f)
                    curveTo(177.0f, 168.235f, 177.77f, 170.093f, 179.138f, 171.462f)
                    curveTo(180.507f, 172.83f, 182.365f, 173.6f, 184.3f, 173.6f)
                    curveTo(186.235f, 173.6f, 188.093f, 172.83f, 189.462f, 171.462f)
                    curveTo(190.83f, 170.093f, 191.6f, 168.235f, 191.6f, 166.3f)
                    curveTo(191.6f, 164.365f, 190.83f, 162.507f, 189.462f, 161.138f)
                    curveTo(188.093f, 159.77f, 186.235f, 159.0f, 184.3f, 159.0f)
                    close()
                }
                // Bar from x 202 to 376.5. It starts 10.4 units right of the left dot's edge at
                // 191.6 and stops 10.5 units short of the right dot at 387, so it touches neither
                // dot.
                path(
                    fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(209.0f, 159.0f)
                    lineTo(369.5f, 159.0f)
                    curveTo(371.356f, 159.0f, 373.137f, 159.738f, 374.45f, 161.05f)
                    curveTo(375.762f, 162.363f, 376.5f, 164.144f, 376.5f, 166.0f)
                    lineTo(376.5f, 166.5f)
                    curveTo(376.5f, 168.356f, 375.762f, 170.137f, 374.45f, 171.45f)
                    curveTo(373.137f, 172.762f, 371.356f, 173.5f, 369.5f, 173.5f)
                    lineTo(209.0f, 173.5f)
                    curveTo(207.144f, 173.5f, 205.363f, 172.762f, 204.05f, 171.45f)
                    curveTo(202.738f, 170.137f, 202.0f, 168.356f, 202.0f, 166.5f)
                    lineTo(202.0f, 166.0f)
                    curveTo(202.0f, 164.144f, 202.738f, 162.363f, 204.05f, 161.05f)
                    curveTo(205.363f, 159.738f, 207.144f, 159.0f, 209.0f, 159.0f)
                }
                // Larger circle of radius 14.5 centred at (349.5,165.5), spanning x 335 to 364 and
                // y 151 to 180. It is painted after the bar and has the same fill, so the two read
                // as one shape. It sticks out 8 units above the bar (159 − 151) and 6.5 below it
                // (180 − 173.5).
                path(
                    fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(349.5f, 151.0f)
                    curveTo(345.656f, 151.0f, 341.965f, 152.529f, 339.247f, 155.247f)
                    curveTo(336.529f, 157.965f, 335.0f, 161.656f, 335.0f, 165.5f)
                    curveTo(335.0f, 169.344f, 336.529f, 173.035f, 339.247f, 175.753f)
                    curveTo(341.965f, 178.471f, 345.656f, 180.0f, 349.5f, 180.0f)
                    curveTo(353.344f, 180.0f, 357.035f, 178.471f, 359.753f, 175.753f)
                    curveTo(362.471f, 173.035f, 364.0f, 169.344f, 364.0f, 165.5f)
                    curveTo(364.0f, 161.656f, 362.471f, 157.965f, 359.753f, 155.247f)
                    curveTo(357.035f, 152.529f, 353.344f, 151.0f, 349.5f, 151.0f)
                    close()
                }
                // Third card: the same x range, y 212 to 373.7 (161.7 high), holding four rows of
                // bar plus dot. It begins 21.3 units below the second card's bottom at 190.7.
                path(
                    fill = SolidColor(Color(0xFFF2F2F2)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(175.0f, 212.0f)
                    lineTo(404.1f, 212.0f)
                    curveTo(406.221f, 212.0f, 408.257f, 212.843f, 409.757f, 214.343f)
                    curveTo(411.257f, 215.843f, 412.1f, 217.879f, 412.1f, 220.0f)
                    lineTo(412.1f, 365.7f)
                    curveTo(412.1f, 367.821f, 411.257f, 369.857f, 409.757f, 371.357f)
                    curveTo(408.257f, 372.857f, 406.221f, 373.7f, 404.1f, 373.7f)
                    lineTo(175.0f, 373.7f)
                    curveTo(172.879f, 373.7f, 170.843f, 372.857f, 169.343f, 371.357f)
                    curveTo(167.843f, 369.857f, 167.0f, 367.821f, 167.0f, 365.7f)
                    lineTo(167.0f, 220.0f)
                    curveTo(167.0f, 217.879f, 167.843f, 215.843f, 169.343f, 214.343f)
                    curveTo(170.843f, 212.843f, 172.879f, 212.0f, 175.0f, 212.0f)
                }
                // First row inside the third card: a dot of radius 7.3 at (394.3,239.3), whose top
                // edge is 20 units below the card top at 212.
                path(
                    fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(394.3f, 232.0f)
                    curveTo(392.365f, 232.0f, 390.507f, 232.77f, 389.138f, 234.138f)
                    curveTo(387.77f, 235.507f, 387.0f, 237.365f, 387.0f, 239.3f)
                    curveTo(387.0f, 241.235f, 387.77f, 243.093f, 389.138f, 244.462f)
                    curveTo(390.507f, 245.83f, 392.365f, 246.6f, 394.3f, 246.6f)
                    curveTo(396.235f, 246.6f, 398.093f, 245.83f, 399.462f, 244.462f)
                    curveTo(400.83f, 243.093f, 401.6f, 241.235f, 401.6f, 239.3f)
                    curveTo(401.6f, 237.365f, 400.83f, 235.507f, 399.462f, 234.138f)
                    curveTo(398.093f, 232.77f, 396.235f, 232.0f, 394.3f, 232.0f)
                    close()
                }
                // This bar repeats the 177 to 363.9 span and 14.5 height of the first card's bar,
                // here at y 232 to 246.5. All four corners of this one use two curves each.
                path(
                    fill = SolidColor(Color(0xFF5A5D57)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(184.0f, 232.0f)
                    lineTo(356.9f, 232.0f)
                    curveTo(358.756f, 232.0f, 360.537f, 232.738f, 361.85f, 234.05f)
                    curveTo(363.162f, 235.363f, 363.9f, 237.144f, 363.9f, 239.0f)
                    lineTo(363.9f, 239.5f)
                    curveTo(363.9f, 241.356f, 363.162f, 243.137f, 361.85f, 244.45f)
                    curveTo(360.537f, 245.762f, 358.756f, 246.5f, 356.9f, 246.5f)
                    lineTo(184.0f, 246.5f)
                    curveTo(182.144f, 246.5f, 180.363f, 245.762f, 179.05f, 244.45f)
                    curveTo(177.738f, 243.137f, 177.0f, 241.356f, 177.0f, 239.5f)
                    lineTo(177.0f, 239.0f)
                    curveTo(177.0f, 237.144f, 177.738f, 235.363f, 179.05f, 234.05f)
                    curveTo(180.363f, 232.738f, 182.144f, 232.0f, 184.0f, 232.0f)
                }
                // The second row starts 36 units below the first (268 vs 232). The third and
                // fourth rows follow at 303 and 338, each 35 apart.
                path(
                    fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(394.3f, 268.0f)
                    curveTo(392.365f, 268.0f, 390.507f, 268.77f, 389.138f, 270.138f)
                    curveTo(387.77f, 271.507f, 387.0f, 273.365f, 387.0f, 275.3f)
                    curveTo(387.0f, 277.235f, 387.77f, 279.093f, 389.138f, 280.462f)
                    curveTo(390.507f, 281.83f, 392.365f, 282.6f, 394.3f, 282.6f)
                    curveTo(396.235f, 282.6f, 398.093f, 281.83f, 399.462f, 280.462f)
                    curveTo(400.83f, 279.093f, 401.6f, 277.235f, 401.6f, 275.3f)
                    curveTo(401.6f, 273.365f, 400.83f, 271.507f, 399.462f, 270.138f)
                    curveTo(398.093f, 268.77f, 396.235f, 268.0f, 394.3f, 268.0f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF5A5D57)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(184.0f, 268.0f)
                    lineTo(356.9f, 268.0f)
                    curveTo(358.756f, 268.0f, 360.537f, 268.738f, 361.85f, 270.05f)
                    curveTo(363.162f, 271.363f, 363.9f, 273.144f, 363.9f, 275.0f)
                    lineTo(363.9f, 275.5f)
                    curveTo(363.9f, 277.356f, 363.162f, 279.137f, 361.85f, 280.45f)
                    curveTo(360.537f, 281.762f, 358.756f, 282.5f, 356.9f, 282.5f)
                    lineTo(184.0f, 282.5f)
                    curveTo(182.144f, 282.5f, 180.363f, 281.762f, 179.05f, 280.45f)
                    curveTo(177.738f, 279.137f, 177.0f, 277.356f, 177.0f, 275.5f)
                    lineTo(177.0f, 275.0f)
                    curveTo(177.0f, 273.144f, 177.738f, 271.363f, 179.05f, 270.05f)
                    curveTo(180.363f, 268.738f, 182.144f, 268.0f, 184.0f, 268.0f)
                }
                // The third- and fourth-row dots build the 7.3-radius circle from ten curves of 36
                // degrees instead of eight. They start and end at the top point (394.3,303), and
                // the height is still 14.6 (303 to 317.6).
                path(
                    fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(394.3f, 303.0f)
                    curveTo(392.755f, 302.995f, 391.249f, 303.481f, 389.997f, 304.386f)
                    curveTo(388.746f, 305.291f, 387.814f, 306.571f, 387.336f, 308.04f)
                    curveTo(386.857f, 309.508f, 386.857f, 311.092f, 387.336f, 312.56f)
                    curveTo(387.814f, 314.029f, 388.746f, 315.309f, 389.997f, 316.214f)
                    curveTo(391.249f, 317.119f, 392.755f, 317.605f, 394.3f, 317.6f)
                    curveTo(395.845f, 317.605f, 397.351f, 317.119f, 398.603f, 316.214f)
                    curveTo(399.854f, 315.309f, 400.786f, 314.029f, 401.264f, 312.56f)
                    curveTo(401.743f, 311.092f, 401.743f, 309.508f, 401.264f, 308.04f)
                    curveTo(400.786f, 306.571f, 399.854f, 305.291f, 398.603f, 304.386f)
                    curveTo(397.351f, 303.481f, 395.845f, 302.995f, 394.3f, 303.0f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF5A5D57)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(184.0f, 303.0f)
                    lineTo(356.9f, 303.0f)
                    curveTo(358.756f, 303.0f, 360.537f, 303.738f, 361.85f, 305.05f)
                    curveTo(363.162f, 306.363f, 363.9f, 308.144f, 363.9f, 310.0f)
                    lineTo(363.9f, 310.5f)
                    curveTo(363.9f, 312.356f, 363.162f, 314.137f, 361.85f, 315.45f)
                    curveTo(360.537f, 316.762f, 358.756f, 317.5f, 356.9f, 317.5f)
                    lineTo(184.0f, 317.5f)
                    curveTo(182.144f, 317.5f, 180.363f, 316.762f, 179.05f, 315.45f)
                    curveTo(177.738f, 314.137f, 177.0f, 312.356f, 177.0f, 310.5f)
                    lineTo(177.0f, 310.0f)
                    curveTo(177.0f, 308.144f, 177.738f, 306.363f, 179.05f, 305.05f)
                    curveTo(180.363f, 303.738f, 182.144f, 303.0f, 184.0f, 303.0f)
                }
                // The fourth-row dot has the same ten-curve shape as the third-row dot, shifted
                // down 35 units to start at (394.3,338).
                path(
                    fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(394.3f, 338.0f)
                    curveTo(392.755f, 337.995f, 391.249f, 338.481f, 389.997f, 339.386f)
                    curveTo(388.746f, 340.291f, 387.814f, 341.571f, 387.336f, 343.04f)
                    curveTo(386.857f, 344.508f, 386.857f, 346.092f, 387.336f, 347.56f)
                    curveTo(387.814f, 349.029f, 388.746f, 350.309f, 389.997f, 351.214f)
                    curveTo(391.249f, 352.119f, 392.755f, 352.605f, 394.3f, 352.6f)
                    curveTo(395.845f, 352.605f, 397.351f, 352.119f, 398.603f, 351.214f)
                    curveTo(399.854f, 350.309f, 400.786f, 349.029f, 401.264f, 347.56f)
                    curveTo(401.743f, 346.092f, 401.743f, 344.508f, 401.264f, 343.04f)
                    curveTo(400.786f, 341.571f, 399.854f, 340.291f, 398.603f, 339.386f)
                    curveTo(397.351f, 338.481f, 395.845f, 337.995f, 394.3f, 338.0f)
                    close()
                }
                // The last bar ends at y 352.5, leaving 21.2 units to the third card's bottom edge
                // at 373.7.
                path(
                    fill = SolidColor(Color(0xFF5A5D57)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(184.0f, 338.0f)
                    lineTo(356.9f, 338.0f)
                    curveTo(358.756f, 338.0f, 360.537f, 338.738f, 361.85f, 340.05f)
                    curveTo(363.162f, 341.363f, 363.9f, 343.144f, 363.9f, 345.0f)
                    lineTo(363.9f, 345.5f)
                    curveTo(363.9f, 347.356f, 363.162f, 349.137f, 361.85f, 350.45f)
                    curveTo(360.537f, 351.762f, 358.756f, 352.5f, 356.9f, 352.5f)
                    lineTo(184.0f, 352.5f)
                    curveTo(182.144f, 352.5f, 180.363f, 351.762f, 179.05f, 350.45f)
                    curveTo(177.738f, 349.137f, 177.0f, 347.356f, 177.0f, 345.5f)
                    lineTo(177.0f, 345.0f)
                    curveTo(177.0f, 343.144f, 177.738f, 341.363f, 179.05f, 340.05f)
                    curveTo(180.363f, 338.738f, 182.144f, 338.0f, 184.0f, 338.0f)
                }
                // The last card is filled with the dot colour rather than the light card fill. It
                // spans x 167 to 412.1 and y 394 to 433.4 (39.4 high) with radius 8, and starts
                // 20.3 units below the third card.
                path(
                    fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(175.0f, 394.0f)
                    lineTo(404.1f, 394.0f)
                    curveTo(406.221f, 394.0f, 408.257f, 394.843f, 409.757f, 396.343f)
                    curveTo(411.257f, 397.843f, 412.1f, 399.879f, 412.1f, 402.0f)
                    lineTo(412.1f, 425.4f)
                    curveTo(412.1f, 427.521f, 411.257f, 429.557f, 409.757f, 431.057f)
                    curveTo(408.257f, 432.557f, 406.221f, 433.4f, 404.1f, 433.4f)
                    lineTo(175.0f, 433.4f)
                    curveTo(172.879f, 433.4f, 170.843f, 432.557f, 169.343f, 431.057f)
                    curveTo(167.843f, 429.557f, 167.0f, 427.521f, 167.0f, 425.4f)
                    lineTo(167.0f, 402.0f)
                    curveTo(167.0f, 399.879f, 167.843f, 397.843f, 169.343f, 396.343f)
                    curveTo(170.843f, 394.843f, 172.879f, 394.0f, 175.0f, 394.0f)
                }
            }
            group {
                // The last group holds free-form shapes made mostly of straight segments. Several
                // paths reuse exact vertices of earlier ones so that their edges meet without
                // gaps. Because this group is painted last, its shapes sit over the frame and the
                // cards where they overlap.
                path(
                    fill = SolidColor(Color(0xFF3A3B39)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Two separate five-point polygons in one path, each ending on its start
                    // point, e.g. (109,574) → (104,593) → (116,600) → (92,600) → (98,571) →
                    // (109,574). Both reach the viewport's bottom edge at y 600.
                    moveTo(109.0f, 574.0f)
                    lineTo(104.0f, 593.0f)
                    lineTo(116.0f, 600.0f)
                    lineTo(92.0f, 600.0f)
                    lineTo(98.0f, 571.0f)
                    lineTo(109.0f, 574.0f)
                    moveTo(181.0f, 572.0f)
                    lineTo(181.0f, 592.0f)
                    lineTo(193.0f, 600.0f)
                    lineTo(170.0f, 600.0f)
                    lineTo(170.0f, 572.0f)
                    lineTo(181.0f, 572.0f)
                }
                path(
                    fill = SolidColor(Color(0xFFE73A5E)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Outline that runs from (158,380) down to y 577 in two places and back up to
                    // (71,366), with the last lineTo returning to (158,380). Its vertices at y 577
                    // reach below the tops of the earlier two polygons (y 571 to 574), and because
                    // it is painted after them it covers that overlap.
                    moveTo(158.0f, 380.0f)
                    curveTo(158.0f, 380.0f, 191.0f, 467.0f, 191.0f, 477.0f)
                    lineTo(184.0f, 577.0f)
                    lineTo(168.0f, 577.0f)
                    lineTo(156.0f, 485.0f)
                    lineTo(139.0f, 450.0f)
                    // The first control point equals the start (139,450), so the curve leaves
                    // toward (140,472). Several curves in this group repeat their start point this
                    // way.
                    curveTo(139.0f, 450.0f, 140.0f, 472.0f, 135.0f, 487.0f)
                    curveTo(130.0f, 502.0f, 112.0f, 577.0f, 112.0f, 577.0f)
                    lineTo(93.0f, 577.0f)
                    lineTo(104.0f, 473.0f)
                    curveTo(104.0f, 473.0f, 63.0f, 401.0f, 71.0f, 366.0f)
                    lineTo(158.0f, 380.0f)
                }
                path(
                    fill = SolidColor(Color(0xFFF9B6A8)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Closed polygon of eight vertices, (301,232), (298,243), (287,253),
                    // (282,250), (244,257), (236,229), (265,224) and (289,222), ending back on
                    // (301,232). Only the first segment is a curve.
                    moveTo(301.0f, 232.0f)
                    curveTo(301.0f, 232.0f, 303.0f, 239.0f, 298.0f, 243.0f)
                    lineTo(287.0f, 253.0f)
                    lineTo(282.0f, 250.0f)
                    lineTo(244.0f, 257.0f)
                    lineTo(236.0f, 229.0f)
                    lineTo(265.0f, 224.0f)
                    lineTo(289.0f, 222.0f)
                    lineTo(301.0f, 232.0f)
                }
                path(
                    fill = SolidColor(Color(0xFFFB9300)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Starts at (282,250), a vertex of the previous polygon, and is painted after
                    // it, so it covers any part of that polygon it overlaps. There is no close(),
                    // but the final curve ends at (282,250), so the boundary is already closed.
                    moveTo(282.0f, 250.0f)
                    curveTo(282.0f, 250.0f, 273.0f, 248.0f, 276.0f, 242.0f)
                    curveTo(279.0f, 236.0f, 291.0f, 227.0f, 297.0f, 234.0f)
                    curveTo(303.0f, 241.0f, 304.0f, 245.0f, 310.0f, 243.0f)
                    curveTo(316.0f, 241.0f, 314.0f, 235.0f, 309.0f, 230.0f)
                    curveTo(304.0f, 225.0f, 304.0f, 217.0f, 296.0f, 219.0f)
                    curveTo(296.0f, 219.0f, 294.0f, 214.0f, 286.0f, 216.0f)
                    lineTo(259.0f, 224.0f)
                    lineTo(261.0f, 232.0f)
                    lineTo(266.0f, 230.0f)
                    curveTo(266.0f, 230.0f, 267.0f, 223.0f, 272.0f, 224.0f)
                    curveTo(277.0f, 225.0f, 272.0f, 233.0f, 269.0f, 235.0f)
                    curveTo(266.0f, 237.0f, 249.0f, 247.0f, 249.0f, 256.0f)
                    curveTo(249.0f, 265.0f, 254.0f, 269.0f, 260.0f, 270.0f)
                    curveTo(272.0f, 273.0f, 278.0f, 254.0f, 282.0f, 250.0f)
                }
                path(
                    fill = SolidColor(Color(0xFFF57100)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Small two-curve lens from (282,250) out to (266,253) and back, reusing the
                    // same start vertex. Because it is painted after the larger shape, its fill
                    // shows on top.
                    moveTo(282.0f, 250.0f)
                    curveTo(282.0f, 250.0f, 274.0f, 246.0f, 266.0f, 253.0f)
                    curveTo(266.0f, 253.0f, 277.0f, 263.0f, 282.0f, 250.0f)
                }
                path(
                    fill = SolidColor(Color(0xFFCC395D)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Thin sliver with corners at (268,232), (270,226) and (271,227). Its last
                    // curve returns to (268,232), so the sliver is closed.
                    moveTo(268.0f, 232.0f)
                    curveTo(268.952f, 230.107f, 269.626f, 228.086f, 270.0f, 226.0f)
                    lineTo(271.0f, 227.0f)
                    curveTo(270.216f, 228.787f, 269.208f, 230.467f, 268.0f, 232.0f)
                }
                path(
                    fill = SolidColor(Color(0xFF3A3B39)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Circle of radius 1 centred at (290,242), built from eight 45-degree curves
                    // with handles 0.265 long (291 − 290.735).
                    moveTo(291.0f, 242.0f)
                    curveTo(291.0f, 241.735f, 290.895f, 241.48f, 290.707f, 241.293f)
                    curveTo(290.52f, 241.105f, 290.265f, 241.0f, 290.0f, 241.0f)
                    curveTo(289.735f, 241.0f, 289.48f, 241.105f, 289.293f, 241.293f)
                    curveTo(289.105f, 241.48f, 289.0f, 241.735f, 289.0f, 242.0f)
                    curveTo(289.0f, 242.265f, 289.105f, 242.52f, 289.293f, 242.707f)
                    curveTo(289.48f, 242.895f, 289.735f, 243.0f, 290.0f, 243.0f)
                    curveTo(290.265f, 243.0f, 290.52f, 242.895f, 290.707f, 242.707f)
                    curveTo(290.895f, 242.52f, 291.0f, 242.265f, 291.0f, 242.0f)
                }
                path(
                    fill = SolidColor(Color(0xFFFB9300)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Curved band between about (289,236) and (295,242). Its two ends are radius-1
                    // rounded caps joined by an inner arc and an outer arc, so the outline goes
                    // out along one side and back along the other to (294,242).
                    moveTo(294.0f, 242.0f)
                    curveTo(293.735f, 242.0f, 293.48f, 241.895f, 293.293f, 241.707f)
                    curveTo(293.105f, 241.52f, 293.0f, 241.265f, 293.0f, 241.0f)
                    curveTo(292.75f, 240.311f, 292.352f, 239.684f, 291.834f, 239.166f)
                    curveTo(291.316f, 238.648f, 290.689f, 238.25f, 290.0f, 238.0f)
                    curveTo(289.735f, 238.0f, 289.48f, 237.895f, 289.293f, 237.707f)
                    curveTo(289.105f, 237.52f, 289.0f, 237.265f, 289.0f, 237.0f)
                    curveTo(289.0f, 236.735f, 289.105f, 236.48f, 289.293f, 236.293f)
                    curveTo(289.48f, 236.105f, 289.735f, 236.0f, 290.0f, 236.0f)
                    curveTo(290.265f, 236.0f, 290.52f, 236.105f, 290.707f, 236.293f)
                    curveTo(290.895f, 236.48f, 291.0f, 236.735f, 291.0f, 237.0f)
                    curveTo(291.908f, 237.352f, 292.733f, 237.889f, 293.422f, 238.578f)
                    curveTo(294.111f, 239.267f, 294.648f, 240.092f, 295.0f, 241.0f)
                    curveTo(295.0f, 241.265f, 294.895f, 241.52f, 294.707f, 241.707f)
                    curveTo(294.52f, 241.895f, 294.265f, 242.0f, 294.0f, 242.0f)
                }
                path(
                    fill = SolidColor(Color(0xFF17BED0)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // The largest shape in this group. It starts at (249,359), curves through
                    // (234,222), (110,259) and (59,364), then continues through (159,380),
                    // (205,309), (233,377), (277,417) and (288,408) before returning to the start.
                    // The vertex (159,380) lies one unit from the (158,380) vertex of the earlier
                    // outline.
                    moveTo(249.0f, 359.0f)
                    curveTo(249.0f, 359.0f, 252.0f, 231.0f, 234.0f, 222.0f)
                    curveTo(216.0f, 213.0f, 158.0f, 208.0f, 110.0f, 259.0f)
                    curveTo(62.0f, 310.0f, 59.0f, 364.0f, 59.0f, 364.0f)
                    lineTo(159.0f, 380.0f)
                    lineTo(205.0f, 309.0f)
                    curveTo(205.0f, 309.0f, 221.0f, 366.0f, 233.0f, 377.0f)
                    lineTo(277.0f, 417.0f)
                    lineTo(288.0f, 408.0f)
                    lineTo(249.0f, 359.0f)
                }
                path(
                    fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Thin dark triangle with corners (205,309), (198,278) and (202,315), anchored
                    // on the (205,309) vertex of the previous path and painted on top of it.
                    moveTo(205.0f, 309.0f)
                    lineTo(198.0f, 278.0f)
                    lineTo(202.0f, 315.0f)
                    lineTo(205.0f, 309.0f)
                }
                path(
                    fill = SolidColor(Color(0xFFF9B6A8)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Polygon whose first and last vertices, (288,408) and (277,417), are the same
                    // pair of points the large shape passes through just before closing. The two
                    // fills therefore share an edge with no gap.
                    moveTo(288.0f, 408.0f)
                    lineTo(300.0f, 417.0f)
                    lineTo(299.0f, 418.0f)
                    lineTo(292.0f, 417.0f)
                    lineTo(298.0f, 421.0f)
                    lineTo(297.0f, 423.0f)
                    lineTo(284.0f, 425.0f)
                    lineTo(277.0f, 417.0f)
                    lineTo(288.0f, 408.0f)
                }
                path(
                    fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero
                ) {
                    // Three dark wedges in one path, each started by moveTo and ending on its own
                    // start. The first wedge runs from (139,450) to (106,402), and the second
                    // begins at (106,402), so the two join at that point.
                    moveTo(139.0f, 450.0f)
                    lineTo(106.0f, 402.0f)
                    lineTo(139.0f, 459.0f)
                    lineTo(139.0f, 450.0f)
                    moveTo(106.0f, 402.0f)
                    lineTo(87.0f, 398.0f)
                    lineTo(109.0f, 408.0f)
                    lineTo(106.0f, 402.0f)
                    // The third wedge follows the (158,380) to (71,366) edge of the earlier
                    // outline. It adds a strip 7 units deep at its left end (y 366 to 373) that
                    // narrows to a point at (158,380).
                    moveTo(158.0f, 380.0f)
                    lineTo(71.0f, 366.0f)
                    curveTo(70.479f, 368.303f, 70.145f, 370.644f, 70.0f, 373.0f)
                    lineTo(158.0f, 380.0f)
                }
            }
        }
            .build()
        // Returns the value just stored. The !! is needed for the same smart-cast reason as the
        // early return, and build() has already produced a non-null ImageVector.
        return _WelcomeSlide3!!
    }
