/*
 * Builds a 540 by 600 unit vector illustration on the first read of an extension property. It
 * caches the result in a file-private field, so later reads return that same ImageVector. The
 * getter checks the field and runs the builder only when the field is null. The builder makes two
 * groups of filled paths, and their order in code is their paint order: each later path covers
 * earlier ones where they overlap. Every path is fill-only with fixed coordinates, so changing the
 * picture means editing the numbers in place.
 */
package com.jallevo.pass.illustrations

import androidx.compose.ui.graphics.Color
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
 * The receiver only places the property under PCloudPassIllustrations; the getter never reads it,
 * which is why the unused-receiver warning is suppressed.
 */
@Suppress("UnusedReceiverParameter")
val PCloudPassIllustrations.WelcomeSlide2: ImageVector
    get() {
        // A non-null field means an earlier read already built the vector, so a repeat read skips
        // the builder and returns the cached instance.
        if (_WelcomeSlide2 != null) {
            // The !! is needed because Kotlin does not smart-cast a mutable top-level property
            // after a null check; the check above means it is non-null here.
            return _WelcomeSlide2!!
        }
        // Default size equals the viewport, so one viewport unit is one dp at natural size. Drawn
        // at 270 by 300 dp, for example, each unit becomes 0.5 dp and the point (530, 588) lands
        // at (265, 294) dp. The built result is stored in the field before returning, so the next
        // read hits the cache.
        _WelcomeSlide2 = Builder(name = "WelcomeSlide2", defaultWidth = 540.0.dp, defaultHeight = 600.0.dp,
                viewportWidth = 540.0f, viewportHeight = 600.0f).apply {
            // The first group holds a single background shape, painted before everything in the
            // second group, so all later paths sit on top of it.
            group {
                // Stroke is null, so only the fill is drawn, and the zero line width, Butt cap,
                // Miter join and miter limit 4 have no visible effect; the same arguments repeat
                // on every path below. NonZero fill keeps any region the outline winds around
                // filled. This outline never calls close(); the fill closes it implicitly, and the
                // last curve already ends back at (530, 588).
                path(fill = SolidColor(Color(0xFFE7F6FF)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(530.0f, 588.0f)
                    lineTo(32.0f, 588.0f)
                    // The control point x = -5 lies outside the viewport, but the curve does not:
                    // at t = 0.8 its x is 0.256 + 0.576 - 1.92 + 1.536 ≈ 0.45, about its lowest,
                    // so the outline stays just inside the left edge.
                    curveTo(6.0f, 563.0f, -5.0f, 529.0f, 3.0f, 495.0f)
                    curveTo(11.0f, 461.0f, 36.0f, 433.0f, 68.0f, 415.0f)
                    curveTo(100.0f, 397.0f, 139.0f, 390.0f, 178.0f, 391.0f)
                    curveTo(161.0f, 370.0f, 146.0f, 346.0f, 146.0f, 320.0f)
                    curveTo(147.0f, 292.0f, 169.0f, 266.0f, 198.0f, 253.0f)
                    curveTo(227.0f, 240.0f, 261.0f, 241.0f, 291.0f, 251.0f)
                    curveTo(321.0f, 261.0f, 346.0f, 282.0f, 364.0f, 305.0f)
                    curveTo(372.0f, 290.0f, 395.0f, 284.0f, 413.0f, 288.0f)
                    curveTo(431.0f, 292.0f, 446.0f, 305.0f, 457.0f, 319.0f)
                    curveTo(493.0f, 365.0f, 490.0f, 434.0f, 449.0f, 477.0f)
                    curveTo(470.0f, 466.0f, 500.0f, 474.0f, 512.0f, 493.0f)
                    curveTo(524.0f, 512.0f, 519.0f, 536.0f, 502.0f, 552.0f)
                    curveTo(514.0f, 547.0f, 529.0f, 551.0f, 536.0f, 560.0f)
                    // The control point x = 543 lies past the 540-unit width, but tracing this
                    // curve at t = 0.35 gives x ≈ 147.2 + 240.9 + 128.8 + 22.7 ≈ 539.6, near its
                    // peak. The shape therefore reaches almost to the right edge without crossing
                    // it.
                    curveTo(543.0f, 569.0f, 539.0f, 580.0f, 530.0f, 588.0f)
                }
            }
            group {
                // This rectangle spans x 65 to 428 over the full height from 0 to 588, explicitly
                // closed with close(); every shape below that overlaps it is painted on top.
                path(fill = SolidColor(Color(0xFF7DB1A1)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(65.0f, 588.0f)
                    lineTo(428.0f, 588.0f)
                    lineTo(428.0f, 0.0f)
                    lineTo(65.0f, 0.0f)
                    close()
                }
                // Drawn over the previous rectangle, from x 97 to 408 and y 23 down. The bottom
                // edge stops at x 99 rather than 97, so the left side leans by 2 units over its
                // 565-unit height. The quadrilateral drawn later, spanning x 87 to about 384,
                // covers most of it and leaves only the strip from about x 380 to 408 showing.
                path(fill = SolidColor(Color(0xFF3A3B39)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(97.0f, 23.0f)
                    lineTo(408.0f, 23.0f)
                    lineTo(408.0f, 588.0f)
                    lineTo(99.0f, 588.0f)
                    // The last point repeats the start, so the implicit close adds no extra edge,
                    // unlike the rectangle above, which ends with close().
                    lineTo(97.0f, 23.0f)
                }
                // The outline's start, (440, 148), is also the end of the first curve of the white
                // band below, and its vertex (376, 154) is that band's end point. These shared
                // vertices line up the neighbouring fills.
                path(fill = SolidColor(Color(0xFFF9B6A8)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(440.0f, 148.0f)
                    curveTo(434.829f, 144.103f, 429.491f, 140.433f, 424.0f, 137.0f)
                    curveTo(422.605f, 136.016f, 421.562f, 134.612f, 421.022f, 132.993f)
                    curveTo(420.482f, 131.374f, 420.475f, 129.624f, 421.0f, 128.0f)
                    lineTo(425.0f, 114.0f)
                    curveTo(425.0f, 114.0f, 438.0f, 111.0f, 436.0f, 106.0f)
                    curveTo(434.0f, 101.0f, 424.0f, 108.0f, 424.0f, 108.0f)
                    lineTo(438.0f, 81.0f)
                    lineTo(416.0f, 71.0f)
                    curveTo(416.0f, 71.0f, 392.0f, 104.0f, 396.0f, 109.0f)
                    lineTo(402.0f, 117.0f)
                    lineTo(398.0f, 127.0f)
                    lineTo(376.0f, 127.0f)
                    lineTo(376.0f, 154.0f)
                    // The final curve returns from (376, 154) to the start (440, 148) through
                    // controls at y 172 and 168, so this edge bows toward larger y, downward on
                    // screen, rather than running straight.
                    curveTo(387.0f, 172.0f, 433.0f, 168.0f, 440.0f, 148.0f)
                }
                // Starts at (424, 108), a vertex of the outline above that begins at (440, 148),
                // so this shape is anchored to it and painted after it.
                path(fill = SolidColor(Color(0xFFFB9300)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(424.0f, 108.0f)
                    lineTo(421.0f, 106.0f)
                    curveTo(421.0f, 106.0f, 429.0f, 81.0f, 435.0f, 83.0f)
                    curveTo(435.0f, 83.0f, 409.0f, 78.0f, 410.0f, 65.0f)
                    curveTo(411.0f, 52.0f, 424.0f, 54.0f, 427.0f, 56.0f)
                    curveTo(430.0f, 58.0f, 430.0f, 68.0f, 430.0f, 68.0f)
                    curveTo(430.0f, 68.0f, 449.0f, 74.0f, 444.0f, 85.0f)
                    curveTo(440.544f, 91.978f, 436.531f, 98.666f, 432.0f, 105.0f)
                    lineTo(424.0f, 108.0f)
                }
                // Its second curve runs from (448, 154) to (376, 164). The white path below traces
                // the exact same cubic in reverse, from (376, 164) through (397, 179) and (430,
                // 172) back to (448, 154), so the two fills share one boundary.
                path(fill = SolidColor(Color(0xFFE73A5E)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(475.0f, 193.0f)
                    curveTo(475.0f, 179.0f, 461.0f, 165.0f, 448.0f, 154.0f)
                    curveTo(430.0f, 172.0f, 397.0f, 179.0f, 376.0f, 164.0f)
                    lineTo(376.0f, 369.0f)
                    curveTo(448.0f, 286.0f, 475.0f, 215.0f, 475.0f, 193.0f)
                }
                // Bounded above by a curve from (440, 148) to (376, 154) and below by the shared
                // cubic, this fill is a narrow band whose thickness at x = 376 is 10 units (y 154
                // to 164).
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(448.0f, 154.0f)
                    curveTo(445.388f, 151.928f, 442.721f, 149.927f, 440.0f, 148.0f)
                    curveTo(431.31f, 155.584f, 420.451f, 160.246f, 408.968f, 161.323f)
                    curveTo(397.484f, 162.399f, 385.948f, 159.837f, 376.0f, 154.0f)
                    lineTo(376.0f, 164.0f)
                    curveTo(397.0f, 179.0f, 430.0f, 172.0f, 448.0f, 154.0f)
                }
                // One path holds two triangles separated by moveTo. The first has a corner at
                // (398, 127), the same vertex as the outline that starts at (440, 148). The second
                // is only 1 unit tall at its right end, where it runs from (434, 107) to (434,
                // 108).
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(398.0f, 127.0f)
                    lineTo(395.0f, 133.0f)
                    lineTo(395.0f, 127.0f)
                    lineTo(398.0f, 127.0f)
                    moveTo(426.0f, 110.0f)
                    lineTo(434.0f, 107.0f)
                    lineTo(434.0f, 108.0f)
                    lineTo(426.0f, 110.0f)
                }
                path(fill = SolidColor(Color(0xFFC79287)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(402.0f, 100.0f)
                    lineTo(406.0f, 103.0f)
                    curveTo(406.0f, 103.0f, 414.0f, 92.0f, 411.0f, 90.0f)
                    curveTo(408.0f, 88.0f, 402.0f, 100.0f, 402.0f, 100.0f)
                }
                // Each run of eight curves traces a circle of radius 2, first around (418, 93) and
                // then around (405, 87). Each segment covers 45 degrees, and its handle length is
                // 4/3 · tan(45°/4) · 2 ≈ 0.53, which matches offsets such as 93 to 92.47.
                path(fill = SolidColor(Color(0xFF3A3B39)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(420.0f, 93.0f)
                    curveTo(420.0f, 92.47f, 419.789f, 91.961f, 419.414f, 91.586f)
                    curveTo(419.039f, 91.211f, 418.53f, 91.0f, 418.0f, 91.0f)
                    curveTo(417.47f, 91.0f, 416.961f, 91.211f, 416.586f, 91.586f)
                    curveTo(416.211f, 91.961f, 416.0f, 92.47f, 416.0f, 93.0f)
                    curveTo(416.0f, 93.53f, 416.211f, 94.039f, 416.586f, 94.414f)
                    curveTo(416.961f, 94.789f, 417.47f, 95.0f, 418.0f, 95.0f)
                    curveTo(418.53f, 95.0f, 419.039f, 94.789f, 419.414f, 94.414f)
                    curveTo(419.789f, 94.039f, 420.0f, 93.53f, 420.0f, 93.0f)
                    lineTo(420.0f, 87.0f)
                    moveTo(407.0f, 87.0f)
                    curveTo(407.0f, 86.47f, 406.789f, 85.961f, 406.414f, 85.586f)
                    curveTo(406.039f, 85.211f, 405.53f, 85.0f, 405.0f, 85.0f)
                    curveTo(404.47f, 85.0f, 403.961f, 85.211f, 403.586f, 85.586f)
                    curveTo(403.211f, 85.961f, 403.0f, 86.47f, 403.0f, 87.0f)
                    curveTo(403.0f, 87.53f, 403.211f, 88.039f, 403.586f, 88.414f)
                    curveTo(403.961f, 88.789f, 404.47f, 89.0f, 405.0f, 89.0f)
                    curveTo(405.53f, 89.0f, 406.039f, 88.789f, 406.414f, 88.414f)
                    curveTo(406.789f, 88.039f, 407.0f, 87.53f, 407.0f, 87.0f)
                }
                // Two thin curved strips, each outline returning to its start, one from (423, 90)
                // and one from (410, 85). Their ends are rounded by short arcs of radius 1; for
                // example, (423, 90) to (422.293, 89.707) uses a handle of 0.265, the radius-1
                // version of the 0.53 above.
                path(fill = SolidColor(Color(0xFF3A3B39)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(423.0f, 90.0f)
                    curveTo(422.735f, 90.0f, 422.48f, 89.895f, 422.293f, 89.707f)
                    curveTo(422.105f, 89.52f, 422.0f, 89.265f, 422.0f, 89.0f)
                    curveTo(421.643f, 88.571f, 421.172f, 88.249f, 420.642f, 88.073f)
                    curveTo(420.112f, 87.896f, 419.544f, 87.871f, 419.0f, 88.0f)
                    curveTo(418.735f, 88.131f, 418.428f, 88.153f, 418.148f, 88.059f)
                    curveTo(417.867f, 87.965f, 417.635f, 87.763f, 417.503f, 87.498f)
                    curveTo(417.371f, 87.234f, 417.349f, 86.927f, 417.442f, 86.647f)
                    curveTo(417.535f, 86.366f, 417.736f, 86.133f, 418.0f, 86.0f)
                    curveTo(418.769f, 85.548f, 419.668f, 85.367f, 420.552f, 85.484f)
                    curveTo(421.437f, 85.602f, 422.257f, 86.012f, 422.881f, 86.649f)
                    curveTo(423.506f, 87.286f, 423.9f, 88.114f, 424.0f, 89.0f)
                    curveTo(424.0f, 89.265f, 423.895f, 89.52f, 423.707f, 89.707f)
                    curveTo(423.52f, 89.895f, 423.265f, 90.0f, 423.0f, 90.0f)
                    moveTo(410.0f, 85.0f)
                    curveTo(409.912f, 84.848f, 409.866f, 84.676f, 409.866f, 84.5f)
                    curveTo(409.866f, 84.324f, 409.912f, 84.152f, 410.0f, 84.0f)
                    curveTo(409.608f, 83.306f, 409.018f, 82.745f, 408.306f, 82.389f)
                    curveTo(407.593f, 82.032f, 406.79f, 81.897f, 406.0f, 82.0f)
                    curveTo(405.735f, 82.0f, 405.48f, 81.895f, 405.293f, 81.707f)
                    curveTo(405.105f, 81.52f, 405.0f, 81.265f, 405.0f, 81.0f)
                    curveTo(405.0f, 80.735f, 405.105f, 80.48f, 405.293f, 80.293f)
                    curveTo(405.48f, 80.105f, 405.735f, 80.0f, 406.0f, 80.0f)
                    curveTo(407.169f, 79.976f, 408.311f, 80.364f, 409.224f, 81.095f)
                    curveTo(410.138f, 81.825f, 410.766f, 82.854f, 411.0f, 84.0f)
                    curveTo(411.088f, 84.152f, 411.134f, 84.324f, 411.134f, 84.5f)
                    curveTo(411.134f, 84.676f, 411.088f, 84.848f, 411.0f, 85.0f)
                    curveTo(410.848f, 85.088f, 410.676f, 85.134f, 410.5f, 85.134f)
                    curveTo(410.324f, 85.134f, 410.152f, 85.088f, 410.0f, 85.0f)
                }
                // A thin triangle from (431, 207) to the vertical edge at x = 377. It is 54 units
                // wide and 11 units tall at that edge (y 258 to 269), tapering to a point on the
                // right.
                path(fill = SolidColor(Color(0xFFCC395D)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(431.0f, 207.0f)
                    lineTo(377.0f, 269.0f)
                    lineTo(377.0f, 258.0f)
                    lineTo(431.0f, 207.0f)
                }
                // Quadrilateral with slanted top and bottom: the top rises from y 23 at x 87 to y
                // 13 at x 380, and the bottom runs from y 600 at x 384 to y 588 at x 87. Its lower
                // right corner therefore reaches the viewport's bottom edge, while most shapes
                // stop at 588. Drawn after the shapes that begin at x 376, it covers their first
                // few units, up to about x 381 at y 154.
                path(fill = SolidColor(Color(0xFFB3E0D0)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(87.0f, 23.0f)
                    lineTo(380.0f, 13.0f)
                    lineTo(384.0f, 600.0f)
                    lineTo(87.0f, 588.0f)
                    lineTo(87.0f, 23.0f)
                }
                // One path draws two rounded boxes joined by moveTo: the lower spans x 121 to 328
                // and y 131 to 180, the upper x 121 to 328 and y 63 to 114. Their top edges are
                // not level: one drops 3 units from (317, 131) to (132, 134), the other drops 5
                // from (317, 63) to (132, 68). The upper box's bottom edge likewise runs from y
                // 114 to 111. Each corner is three curves of radius about 11.
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(317.0f, 131.0f)
                    lineTo(132.0f, 134.0f)
                    curveTo(130.135f, 133.813f, 128.255f, 134.153f, 126.574f, 134.983f)
                    curveTo(124.893f, 135.812f, 123.479f, 137.098f, 122.494f, 138.692f)
                    curveTo(121.508f, 140.286f, 120.991f, 142.126f, 121.0f, 144.0f)
                    lineTo(121.0f, 169.0f)
                    curveTo(120.789f, 170.984f, 121.177f, 172.986f, 122.113f, 174.747f)
                    curveTo(123.049f, 176.509f, 124.491f, 177.951f, 126.253f, 178.887f)
                    curveTo(128.014f, 179.823f, 130.016f, 180.211f, 132.0f, 180.0f)
                    lineTo(317.0f, 180.0f)
                    curveTo(318.984f, 180.211f, 320.986f, 179.823f, 322.747f, 178.887f)
                    curveTo(324.509f, 177.951f, 325.951f, 176.509f, 326.887f, 174.747f)
                    curveTo(327.823f, 172.986f, 328.211f, 170.984f, 328.0f, 169.0f)
                    lineTo(328.0f, 142.0f)
                    curveTo(328.211f, 140.016f, 327.823f, 138.014f, 326.887f, 136.253f)
                    curveTo(325.951f, 134.491f, 324.509f, 133.049f, 322.747f, 132.113f)
                    curveTo(320.986f, 131.177f, 318.984f, 130.789f, 317.0f, 131.0f)
                    moveTo(317.0f, 63.0f)
                    lineTo(132.0f, 68.0f)
                    curveTo(130.135f, 67.813f, 128.255f, 68.153f, 126.574f, 68.983f)
                    curveTo(124.893f, 69.812f, 123.479f, 71.098f, 122.494f, 72.692f)
                    curveTo(121.508f, 74.286f, 120.991f, 76.126f, 121.0f, 78.0f)
                    lineTo(121.0f, 104.0f)
                    curveTo(120.991f, 105.874f, 121.508f, 107.714f, 122.494f, 109.308f)
                    curveTo(123.479f, 110.902f, 124.893f, 112.188f, 126.574f, 113.017f)
                    curveTo(128.255f, 113.847f, 130.135f, 114.187f, 132.0f, 114.0f)
                    lineTo(317.0f, 111.0f)
                    curveTo(318.865f, 111.187f, 320.745f, 110.847f, 322.426f, 110.017f)
                    curveTo(324.107f, 109.188f, 325.521f, 107.902f, 326.506f, 106.308f)
                    curveTo(327.492f, 104.714f, 328.009f, 102.874f, 328.0f, 101.0f)
                    lineTo(328.0f, 73.0f)
                    curveTo(328.009f, 71.126f, 327.492f, 69.286f, 326.506f, 67.692f)
                    curveTo(325.521f, 66.098f, 324.107f, 64.812f, 322.426f, 63.983f)
                    curveTo(320.745f, 63.153f, 318.865f, 62.813f, 317.0f, 63.0f)
                }
                // Four glyphs in one path, each a 16-vertex outline that returns to its start,
                // built from a vertical bar and two diagonals. Their bars sit at x 156, 190, 225
                // and 260, so the spacing is 34, 35 and 35, and the right arms reach 12, 13, 12
                // and 12 units past each bar's left edge. The copies are therefore not exact
                // translations, and changing the shape means editing each one. All span y 145 to
                // 169, inside the lower box above, and are painted over it.
                path(fill = SolidColor(Color(0xFF3A3B39)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(160.0f, 157.0f)
                    lineTo(168.0f, 161.0f)
                    lineTo(167.0f, 164.0f)
                    lineTo(159.0f, 159.0f)
                    lineTo(159.0f, 169.0f)
                    lineTo(156.0f, 169.0f)
                    lineTo(156.0f, 159.0f)
                    lineTo(148.0f, 164.0f)
                    lineTo(146.0f, 161.0f)
                    lineTo(154.0f, 157.0f)
                    lineTo(146.0f, 152.0f)
                    lineTo(148.0f, 149.0f)
                    lineTo(156.0f, 154.0f)
                    lineTo(156.0f, 145.0f)
                    lineTo(159.0f, 145.0f)
                    lineTo(159.0f, 154.0f)
                    lineTo(167.0f, 149.0f)
                    lineTo(168.0f, 152.0f)
                    lineTo(160.0f, 157.0f)
                    moveTo(195.0f, 157.0f)
                    lineTo(203.0f, 161.0f)
                    lineTo(201.0f, 164.0f)
                    lineTo(193.0f, 159.0f)
                    lineTo(193.0f, 169.0f)
                    lineTo(190.0f, 169.0f)
                    lineTo(190.0f, 159.0f)
                    lineTo(182.0f, 164.0f)
                    lineTo(181.0f, 161.0f)
                    lineTo(189.0f, 157.0f)
                    lineTo(181.0f, 152.0f)
                    lineTo(182.0f, 149.0f)
                    lineTo(190.0f, 154.0f)
                    lineTo(190.0f, 145.0f)
                    lineTo(193.0f, 145.0f)
                    lineTo(193.0f, 154.0f)
                    lineTo(201.0f, 149.0f)
                    lineTo(203.0f, 152.0f)
                    lineTo(195.0f, 157.0f)
                    moveTo(229.0f, 157.0f)
                    lineTo(237.0f, 161.0f)
                    lineTo(236.0f, 164.0f)
                    lineTo(228.0f, 159.0f)
                    lineTo(228.0f, 169.0f)
                    lineTo(225.0f, 169.0f)
                    lineTo(225.0f, 159.0f)
                    lineTo(217.0f, 164.0f)
                    lineTo(216.0f, 161.0f)
                    lineTo(224.0f, 157.0f)
                    lineTo(216.0f, 152.0f)
                    lineTo(217.0f, 149.0f)
                    lineTo(225.0f, 154.0f)
                    lineTo(225.0f, 145.0f)
                    lineTo(228.0f, 145.0f)
                    lineTo(228.0f, 154.0f)
                    lineTo(236.0f, 149.0f)
                    lineTo(237.0f, 152.0f)
                    lineTo(229.0f, 157.0f)
                    moveTo(264.0f, 157.0f)
                    lineTo(272.0f, 161.0f)
                    lineTo(271.0f, 164.0f)
                    lineTo(263.0f, 159.0f)
                    lineTo(263.0f, 169.0f)
                    lineTo(260.0f, 169.0f)
                    lineTo(260.0f, 159.0f)
                    lineTo(252.0f, 164.0f)
                    lineTo(250.0f, 161.0f)
                    lineTo(258.0f, 157.0f)
                    lineTo(250.0f, 152.0f)
                    lineTo(252.0f, 149.0f)
                    lineTo(260.0f, 154.0f)
                    lineTo(260.0f, 145.0f)
                    lineTo(263.0f, 145.0f)
                    lineTo(263.0f, 154.0f)
                    lineTo(271.0f, 149.0f)
                    lineTo(272.0f, 152.0f)
                    lineTo(264.0f, 157.0f)
                }
                // Rounded rectangle spanning x 347 to 371 and y 341 to 406. The left corners are 8
                // units wide (355 to 347) and the right ones 7 (364 to 371), so the shape is not
                // symmetric.
                path(fill = SolidColor(Color(0xFF7DB1A1)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(364.0f, 341.0f)
                    lineTo(355.0f, 341.0f)
                    curveTo(353.041f, 340.985f, 351.143f, 341.689f, 349.669f, 342.979f)
                    curveTo(348.195f, 344.269f, 347.245f, 346.057f, 347.0f, 348.0f)
                    lineTo(347.0f, 399.0f)
                    curveTo(347.245f, 400.943f, 348.195f, 402.731f, 349.669f, 404.021f)
                    curveTo(351.143f, 405.311f, 353.041f, 406.015f, 355.0f, 406.0f)
                    lineTo(364.0f, 406.0f)
                    curveTo(365.783f, 405.788f, 367.443f, 404.982f, 368.713f, 403.713f)
                    curveTo(369.982f, 402.443f, 370.788f, 400.783f, 371.0f, 399.0f)
                    lineTo(371.0f, 348.0f)
                    curveTo(370.788f, 346.217f, 369.982f, 344.557f, 368.713f, 343.287f)
                    curveTo(367.443f, 342.018f, 365.783f, 341.212f, 364.0f, 341.0f)
                }
                // Circle of radius 12 centred at (352, 374), spanning x 340 to 364 and y 362 to
                // 386. It reaches 7 units left of the rounded rectangle above (x 340 against 347),
                // and being painted later, it covers their overlap.
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(364.0f, 374.0f)
                    curveTo(364.0f, 371.282f, 363.077f, 368.643f, 361.382f, 366.518f)
                    curveTo(359.687f, 364.393f, 357.32f, 362.906f, 354.67f, 362.301f)
                    curveTo(352.02f, 361.696f, 349.242f, 362.009f, 346.793f, 363.188f)
                    curveTo(344.345f, 364.368f, 342.368f, 366.345f, 341.188f, 368.793f)
                    curveTo(340.009f, 371.242f, 339.696f, 374.02f, 340.301f, 376.67f)
                    curveTo(340.906f, 379.32f, 342.393f, 381.687f, 344.518f, 383.382f)
                    curveTo(346.643f, 385.077f, 349.282f, 386.0f, 352.0f, 386.0f)
                    curveTo(355.181f, 386.0f, 358.236f, 384.735f, 360.485f, 382.485f)
                    curveTo(362.735f, 380.236f, 364.0f, 377.181f, 364.0f, 374.0f)
                }
                // A fifth glyph of the same pattern, drawn as its own path, with its bar at x 300
                // to 304 and spanning y 161 to 186. Its lower end extends 6 units past the lower
                // box's bottom edge at y 180.
                path(fill = SolidColor(Color(0xFF3A3B39)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(305.0f, 173.0f)
                    lineTo(314.0f, 179.0f)
                    lineTo(312.0f, 181.0f)
                    lineTo(304.0f, 176.0f)
                    lineTo(304.0f, 186.0f)
                    lineTo(300.0f, 186.0f)
                    lineTo(300.0f, 176.0f)
                    lineTo(292.0f, 181.0f)
                    lineTo(290.0f, 179.0f)
                    lineTo(299.0f, 173.0f)
                    lineTo(290.0f, 168.0f)
                    lineTo(292.0f, 166.0f)
                    lineTo(300.0f, 171.0f)
                    lineTo(300.0f, 161.0f)
                    lineTo(304.0f, 161.0f)
                    lineTo(304.0f, 171.0f)
                    lineTo(312.0f, 166.0f)
                    lineTo(314.0f, 168.0f)
                    lineTo(305.0f, 173.0f)
                }
                // Quadrilateral with corners (411, 231), (419, 222), (451, 249) and (445, 260),
                // ending back at its start. Its last edge, (445, 260) to (411, 231), is the same
                // segment the next path ends with, so the two fills meet along it.
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(411.0f, 231.0f)
                    lineTo(419.0f, 222.0f)
                    lineTo(451.0f, 249.0f)
                    lineTo(445.0f, 260.0f)
                    lineTo(411.0f, 231.0f)
                }
                // Starts and ends at (411, 231), returning there from (445, 260) along the edge
                // shared with the quadrilateral above. Its vertex (359, 284) is where the straight
                // edge turns into the curve toward (301, 203).
                path(fill = SolidColor(Color(0xFFF9B6A8)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(411.0f, 231.0f)
                    lineTo(359.0f, 284.0f)
                    curveTo(359.0f, 284.0f, 327.0f, 260.0f, 301.0f, 203.0f)
                    lineTo(301.0f, 199.0f)
                    curveTo(301.397f, 195.963f, 301.054f, 192.875f, 300.0f, 190.0f)
                    lineTo(296.0f, 180.0f)
                    lineTo(293.0f, 180.0f)
                    lineTo(293.0f, 192.0f)
                    curveTo(292.24f, 192.439f, 291.378f, 192.67f, 290.5f, 192.67f)
                    curveTo(289.622f, 192.67f, 288.76f, 192.439f, 288.0f, 192.0f)
                    lineTo(284.0f, 189.0f)
                    lineTo(284.0f, 181.0f)
                    lineTo(290.0f, 180.0f)
                    lineTo(290.0f, 176.0f)
                    lineTo(280.0f, 177.0f)
                    lineTo(277.0f, 191.0f)
                    lineTo(285.0f, 203.0f)
                    curveTo(285.0f, 203.0f, 318.0f, 348.0f, 373.0f, 320.0f)
                    curveTo(416.0f, 297.0f, 445.0f, 260.0f, 445.0f, 260.0f)
                    lineTo(411.0f, 231.0f)
                }
                // Small triangle anchored at (359, 284), the turning vertex of the previous
                // outline; drawn last, it sits on top of every other fill.
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(359.0f, 284.0f)
                    lineTo(370.0f, 294.0f)
                    lineTo(363.0f, 280.0f)
                    lineTo(359.0f, 284.0f)
                }
            }
        }
        .build()
        // Returns the field rather than the builder result directly, so the first caller and all
        // later ones get the same reference.
        return _WelcomeSlide2!!
    }

/**
 * Null until the getter first runs; being private to this file, it is written only by that getter,
 * and nothing here resets it.
 */
private var _WelcomeSlide2: ImageVector? = null
