/*
 * Builds a 500 by 600 vector picture from 26 filled paths the first time the WelcomeSlide1
 * extension property on PCloudPassIllustrations is read. Every later read returns the same
 * ImageVector. The getter checks a file-private nullable field and runs the Builder only while
 * that field is null. It then stores the result of build() in that field and returns it. Paths are
 * painted in the order they are declared, so a later path covers an earlier one wherever they
 * overlap. The three groups set no transform or clip and only bundle paths; many paths reuse exact
 * corner points of their neighbours so the fills meet edge to edge.
 */
package com.jallevo.pass.illustrations

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.pass.PCloudPassIllustrations

// Built on first access and cached afterwards.
private var _WelcomeSlide1: ImageVector? = null

/**
 * Reads share one instance, so the geometry below is turned into an ImageVector at most once per
 * stored value. The whole construction runs inside the first read.
 */
public val PCloudPassIllustrations.WelcomeSlide1: ImageVector
    get() {
        // The !! is needed because a mutable top-level var cannot be smart-cast to non-null after
        // the check, even though the check just passed.
        if (_WelcomeSlide1 != null) return _WelcomeSlide1!!
        // defaultWidth and defaultHeight give the intrinsic size in dp, and the viewport gives the
        // coordinate space every path command uses. Both are 500 by 600, so one path unit is one
        // dp at default size. Drawn 250 dp wide, each unit becomes 0.5 dp and the 5:6 ratio is
        // kept. The apply block fills the Builder, and build() turns it into the immutable
        // ImageVector stored here.
        _WelcomeSlide1 = Builder(name = "WelcomeSlide1", defaultWidth = 500.0.dp, defaultHeight = 600.0.dp,
                viewportWidth = 500.0f, viewportHeight = 600.0f).apply {
            // The first group holds only the single background shape, so it is painted before, and
            // therefore under, every other path.
            group {
                // Colour literals are ARGB, and every fill in this file starts with the FF alpha
                // byte, so each fill is fully opaque and completely hides what lies beneath it.
                // stroke is null on every path, so strokeLineWidth 1.0f has no visible effect
                // anywhere.
                path(fill = SolidColor(Color(0xFFE7F6FF)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    // Each curveTo is a cubic Bézier that takes two control points and then the
                    // end point. The outline starts at the lower-left corner, and close() runs
                    // straight back along y = 600 from x = 482, so the whole bottom of the shape
                    // sits on the viewport's bottom edge.
                    moveTo(0.0f, 600.0f)
                    curveTo(0.0f, 600.0f, 49.0f, 572.0f, 48.0f, 549.0f)
                    curveTo(47.0f, 526.0f, 39.0f, 516.0f, 29.0f, 501.0f)
                    curveTo(6.0f, 467.0f, 9.0f, 417.0f, 38.0f, 389.0f)
                    curveTo(57.0f, 371.0f, 84.0f, 364.0f, 110.0f, 364.0f)
                    curveTo(136.0f, 364.0f, 162.0f, 371.0f, 187.0f, 379.0f)
                    curveTo(177.0f, 340.0f, 171.0f, 298.0f, 189.0f, 263.0f)
                    curveTo(207.0f, 229.0f, 249.0f, 211.0f, 286.0f, 217.0f)
                    curveTo(323.0f, 223.0f, 356.0f, 254.0f, 370.0f, 290.0f)
                    curveTo(378.0f, 312.0f, 381.0f, 336.0f, 388.0f, 359.0f)
                    curveTo(395.0f, 382.0f, 410.0f, 404.0f, 433.0f, 411.0f)
                    curveTo(452.0f, 417.0f, 477.0f, 411.0f, 492.0f, 426.0f)
                    // The control points at x 504 and 501 lie past the 500-wide viewport, but a
                    // cubic only leans toward its control points. At t = 0.5 its x is (492 + 3·504
                    // + 3·501 + 493) / 8 = 500, so this bulge reaches about the right edge.
                    curveTo(504.0f, 439.0f, 501.0f, 460.0f, 493.0f, 476.0f)
                    curveTo(485.0f, 492.0f, 473.0f, 505.0f, 466.0f, 522.0f)
                    curveTo(459.0f, 539.0f, 460.0f, 567.0f, 477.0f, 570.0f)
                    curveTo(491.0f, 572.0f, 499.0f, 580.0f, 496.0f, 589.0f)
                    // The last two curves use fractional points to round the corner from (496,
                    // 589) down onto the bottom edge at (482, 600).
                    curveTo(495.147f, 592.088f, 493.327f, 594.823f, 490.809f, 596.802f)
                    curveTo(488.29f, 598.781f, 485.202f, 599.902f, 482.0f, 600.0f)
                    close()
                }
            }
            group {
                // This path has two subpaths filled with the EvenOdd rule. The first, from (289,
                // 570), wraps a narrow upright band and the loops at its foot. The second, from
                // (297, 463), is a thin curved strip. Their y ranges, 480 to 593 and 367 to 463,
                // do not meet, so the fill rule never has to resolve an overlap between the two.
                path(fill = SolidColor(Color(0xFF3A3B39)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(289.0f, 570.0f)
                    curveTo(285.0f, 572.0f, 275.0f, 574.0f, 263.0f, 574.0f)
                    lineTo(259.0f, 574.0f)
                    lineTo(257.0f, 576.0f)
                    // This run leaves the main outline at (257, 576) and loops through x 248 to
                    // 269 and y 574 to 593. It comes back at (256, 574) before heading on to (236,
                    // 569).
                    curveTo(260.0f, 575.0f, 264.0f, 576.0f, 266.0f, 579.0f)
                    curveTo(269.0f, 584.0f, 266.0f, 591.0f, 260.0f, 593.0f)
                    curveTo(254.0f, 594.0f, 248.0f, 589.0f, 248.0f, 584.0f)
                    curveTo(248.0f, 579.0f, 252.0f, 575.0f, 256.0f, 574.0f)
                    curveTo(246.0f, 573.0f, 238.0f, 572.0f, 236.0f, 569.0f)
                    lineTo(228.0f, 570.0f)
                    curveTo(225.0f, 571.0f, 223.0f, 573.0f, 224.0f, 576.0f)
                    lineTo(227.0f, 581.0f)
                    curveTo(229.0f, 584.0f, 224.0f, 589.0f, 220.0f, 588.0f)
                    curveTo(216.0f, 587.0f, 214.0f, 582.0f, 215.0f, 578.0f)
                    curveTo(216.0f, 574.0f, 219.0f, 571.0f, 223.0f, 569.0f)
                    curveTo(227.0f, 567.0f, 231.0f, 567.0f, 236.0f, 567.0f)
                    curveTo(237.0f, 564.0f, 247.0f, 562.0f, 260.0f, 562.0f)
                    // These two near-vertical lines form a strip 5 units wide. It runs from x
                    // 260–265 at y 562 up to x 259–264 at y 480.
                    lineTo(259.0f, 480.0f)
                    lineTo(264.0f, 480.0f)
                    lineTo(265.0f, 562.0f)
                    curveTo(278.0f, 562.0f, 288.0f, 564.0f, 290.0f, 567.0f)
                    curveTo(292.352f, 567.183f, 294.691f, 567.517f, 297.0f, 568.0f)
                    curveTo(300.825f, 568.41f, 304.377f, 570.186f, 307.0f, 573.0f)
                    curveTo(307.366f, 573.65f, 307.699f, 574.318f, 308.0f, 575.0f)
                    curveTo(311.0f, 580.0f, 310.0f, 585.0f, 306.0f, 588.0f)
                    curveTo(302.0f, 591.0f, 296.0f, 589.0f, 295.0f, 585.0f)
                    curveTo(294.0f, 582.0f, 295.0f, 578.0f, 298.0f, 576.0f)
                    curveTo(299.208f, 575.107f, 300.561f, 574.431f, 302.0f, 574.0f)
                    curveTo(300.0f, 571.0f, 295.0f, 570.0f, 289.0f, 570.0f)
                    close()
                    // A new moveTo starts the second contour; the first contour is already closed
                    // by close(). This strip is 5 units thick at both ends: y 458 to 463 at its
                    // lower end, and x 326 to 331 at y 367.
                    moveTo(297.0f, 463.0f)
                    lineTo(297.0f, 458.0f)
                    curveTo(320.0f, 457.0f, 326.0f, 392.0f, 326.0f, 367.0f)
                    lineTo(331.0f, 367.0f)
                    curveTo(330.818f, 382.743f, 329.481f, 398.452f, 327.0f, 414.0f)
                    curveTo(321.0f, 446.0f, 311.0f, 462.0f, 297.0f, 463.0f)
                    close()
                }
                // There is no close() here. The last lineTo returns to the start point (319, 315),
                // and a fill treats an open contour as closed in any case.
                path(fill = SolidColor(Color(0xFFE73A5E)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(319.0f, 315.0f)
                    curveTo(319.0f, 315.0f, 368.0f, 312.0f, 375.0f, 344.0f)
                    curveTo(379.0f, 366.0f, 358.0f, 389.0f, 308.0f, 382.0f)
                    lineTo(319.0f, 315.0f)
                }
                // The first control point equals the start point and the last control point equals
                // the end point. Because of this, each curve leaves or arrives along its other
                // control point, which gives a sharp corner at (290, 447).
                path(fill = SolidColor(Color(0xFFE73A5E)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(290.0f, 447.0f)
                    curveTo(290.0f, 447.0f, 337.0f, 455.0f, 319.0f, 473.0f)
                    curveTo(301.0f, 491.0f, 179.0f, 489.0f, 192.0f, 453.0f)
                    curveTo(205.0f, 417.0f, 290.0f, 447.0f, 290.0f, 447.0f)
                }
                path(fill = SolidColor(Color(0xFFCC395D)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(319.0f, 463.0f)
                    curveTo(303.0f, 479.0f, 203.0f, 479.0f, 192.0f, 454.0f)
                    curveTo(179.0f, 489.0f, 301.0f, 491.0f, 319.0f, 473.0f)
                    curveTo(324.0f, 468.0f, 324.0f, 464.0f, 322.0f, 460.0f)
                    curveTo(321.122f, 461.115f, 320.115f, 462.122f, 319.0f, 463.0f)
                }
                // This path has three EvenOdd subpaths. The first runs from (390, 12) and the
                // second from (191, 42), and the small quad from (358, 14) is the third. Any area
                // covered by two of them would be left unfilled.
                path(fill = SolidColor(Color(0xFFF9B6A8)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(390.0f, 12.0f)
                    curveTo(390.0f, 12.0f, 483.0f, 125.0f, 443.0f, 159.0f)
                    curveTo(427.0f, 174.0f, 409.0f, 189.0f, 392.0f, 202.0f)
                    lineTo(368.0f, 150.0f)
                    lineTo(411.0f, 132.0f)
                    curveTo(411.0f, 132.0f, 404.0f, 63.0f, 374.0f, 23.0f)
                    lineTo(368.0f, 27.0f)
                    lineTo(353.0f, 9.0f)
                    lineTo(362.0f, 0.0f)
                    lineTo(379.0f, 3.0f)
                    close()
                    moveTo(191.0f, 42.0f)
                    lineTo(192.0f, 46.0f)
                    lineTo(188.0f, 54.0f)
                    curveTo(188.0f, 54.0f, 155.0f, 124.0f, 148.0f, 143.0f)
                    lineTo(191.0f, 157.0f)
                    curveTo(182.0f, 172.0f, 175.0f, 188.0f, 168.0f, 204.0f)
                    curveTo(140.0f, 189.0f, 103.0f, 165.0f, 114.0f, 141.0f)
                    curveTo(131.0f, 104.0f, 178.0f, 41.0f, 178.0f, 41.0f)
                    // The outline goes out to (188, 54) and straight back along the same segment.
                    // The same happens around (191, 38) and (192, 46) below. A retraced segment
                    // adds edges but encloses no area.
                    lineTo(188.0f, 54.0f)
                    lineTo(178.0f, 41.0f)
                    lineTo(191.0f, 24.0f)
                    lineTo(209.0f, 20.0f)
                    lineTo(211.0f, 34.0f)
                    lineTo(191.0f, 38.0f)
                    lineTo(191.0f, 42.0f)
                    lineTo(192.0f, 46.0f)
                    lineTo(205.0f, 43.0f)
                    lineTo(205.0f, 35.0f)
                    lineTo(191.0f, 38.0f)
                    close()
                    moveTo(358.0f, 14.0f)
                    lineTo(368.0f, 27.0f)
                    lineTo(364.0f, 30.0f)
                    lineTo(353.0f, 20.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(168.0f, 204.0f)
                    curveTo(170.649f, 205.368f, 173.316f, 206.702f, 176.0f, 208.0f)
                    curveTo(183.0f, 191.0f, 193.0f, 176.0f, 202.0f, 160.0f)
                    curveTo(198.326f, 159.026f, 194.66f, 158.026f, 191.0f, 157.0f)
                    curveTo(182.0f, 172.0f, 175.0f, 188.0f, 168.0f, 204.0f)
                }
                path(fill = SolidColor(Color(0xFFF9B6A8)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(257.0f, 206.0f)
                    curveTo(280.0f, 219.0f, 307.0f, 194.0f, 309.0f, 168.0f)
                    lineTo(293.0f, 172.0f)
                    lineTo(287.0f, 143.0f)
                    lineTo(274.0f, 147.0f)
                    lineTo(262.0f, 173.0f)
                    curveTo(254.937f, 172.504f, 247.919f, 171.501f, 241.0f, 170.0f)
                    curveTo(240.0f, 185.0f, 243.0f, 198.0f, 257.0f, 206.0f)
                }
                // The outline starts and ends at (358, 153) through a final lineTo, so it closes
                // without close(). Its corners (202, 224) and (308, 411) are reused by a black
                // triangle at 313 and by the paths at 345 and 396.
                path(fill = SolidColor(Color(0xFF17BED0)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(358.0f, 153.0f)
                    lineTo(319.0f, 165.0f)
                    curveTo(318.0f, 182.0f, 312.0f, 198.0f, 299.0f, 209.0f)
                    curveTo(277.0f, 226.0f, 244.0f, 222.0f, 235.0f, 196.0f)
                    curveTo(232.422f, 186.887f, 231.077f, 177.47f, 231.0f, 168.0f)
                    lineTo(202.0f, 160.0f)
                    curveTo(193.0f, 176.0f, 183.0f, 191.0f, 176.0f, 208.0f)
                    curveTo(185.024f, 212.73f, 193.711f, 218.076f, 202.0f, 224.0f)
                    lineTo(166.0f, 385.0f)
                    lineTo(308.0f, 411.0f)
                    lineTo(342.0f, 238.0f)
                    lineTo(381.0f, 210.0f)
                    lineTo(358.0f, 153.0f)
                }
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(299.0f, 209.0f)
                    curveTo(312.0f, 198.0f, 318.0f, 182.0f, 319.0f, 165.0f)
                    lineTo(309.0f, 168.0f)
                    curveTo(307.0f, 194.0f, 280.0f, 219.0f, 257.0f, 206.0f)
                    curveTo(243.0f, 198.0f, 240.0f, 185.0f, 241.0f, 170.0f)
                    lineTo(231.0f, 168.0f)
                    curveTo(231.077f, 177.47f, 232.422f, 186.887f, 235.0f, 196.0f)
                    curveTo(244.0f, 222.0f, 277.0f, 226.0f, 299.0f, 209.0f)
                    moveTo(358.0f, 153.0f)
                    lineTo(381.0f, 210.0f)
                    lineTo(392.0f, 202.0f)
                    lineTo(368.0f, 150.0f)
                    curveTo(364.675f, 151.029f, 361.342f, 152.029f, 358.0f, 153.0f)
                }
                // The first curve's control point equals its start point, so the outline leaves
                // (258, 158) with a sharp turn. The path ends back on its start point through a
                // lineTo.
                path(fill = SolidColor(Color(0xFFF9B6A8)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(258.0f, 158.0f)
                    curveTo(258.0f, 158.0f, 248.0f, 121.0f, 258.0f, 119.0f)
                    lineTo(283.0f, 116.0f)
                    lineTo(284.0f, 135.0f)
                    curveTo(284.0f, 135.0f, 290.0f, 128.0f, 292.0f, 130.0f)
                    curveTo(295.0f, 133.0f, 285.0f, 144.0f, 285.0f, 144.0f)
                    lineTo(282.0f, 161.0f)
                    lineTo(258.0f, 158.0f)
                }
                // This is a crescent about 1 unit thick. It lies between two curves joining
                // (284–285, 139) and (290, 133–134).
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(285.0f, 139.0f)
                    lineTo(284.0f, 139.0f)
                    curveTo(285.592f, 136.63f, 287.63f, 134.592f, 290.0f, 133.0f)
                    lineTo(290.0f, 134.0f)
                    curveTo(288.063f, 135.372f, 286.372f, 137.063f, 285.0f, 139.0f)
                }
                path(fill = SolidColor(Color(0xFFFB9300)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(273.0f, 152.0f)
                    curveTo(264.0f, 151.0f, 256.0f, 157.0f, 253.0f, 165.0f)
                    curveTo(251.0f, 170.0f, 250.0f, 178.0f, 256.0f, 183.0f)
                    curveTo(267.0f, 191.0f, 285.0f, 185.0f, 289.0f, 165.0f)
                    curveTo(291.0f, 153.0f, 285.0f, 114.0f, 279.0f, 112.0f)
                    curveTo(273.0f, 109.0f, 267.0f, 116.0f, 266.0f, 111.0f)
                    curveTo(266.0f, 108.0f, 265.0f, 103.0f, 259.0f, 104.0f)
                    curveTo(256.0f, 104.0f, 249.0f, 113.0f, 256.0f, 120.0f)
                    curveTo(265.0f, 128.0f, 276.0f, 122.0f, 276.0f, 122.0f)
                    curveTo(276.0f, 122.0f, 284.0f, 150.0f, 279.0f, 152.0f)
                    lineTo(273.0f, 152.0f)
                }
                // This is the only path in the second group that uses NonZero. For a single
                // contour that does not cross itself, NonZero and EvenOdd fill the same area.
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.NonZero) {
                    moveTo(263.0f, 154.0f)
                    curveTo(262.47f, 151.699f, 262.136f, 149.357f, 262.0f, 147.0f)
                    curveTo(261.0f, 145.0f, 262.0f, 144.0f, 263.0f, 143.0f)
                    curveTo(263.328f, 142.915f, 263.672f, 142.915f, 264.0f, 143.0f)
                    lineTo(267.0f, 146.0f)
                    curveTo(267.637f, 147.937f, 267.975f, 149.961f, 268.0f, 152.0f)
                    curveTo(266.247f, 152.426f, 264.563f, 153.099f, 263.0f, 154.0f)
                    close()
                }
                // Each moveTo starts a new contour that is filled as if closed. The first contour
                // rounds a roughly 2-unit circle near (271, 138).
                path(fill = SolidColor(Color(0xFF3A3B39)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(273.0f, 139.0f)
                    curveTo(273.193f, 138.573f, 273.229f, 138.093f, 273.104f, 137.642f)
                    curveTo(272.979f, 137.191f, 272.699f, 136.798f, 272.314f, 136.532f)
                    curveTo(271.929f, 136.266f, 271.463f, 136.143f, 270.997f, 136.185f)
                    curveTo(270.531f, 136.228f, 270.094f, 136.432f, 269.763f, 136.763f)
                    curveTo(269.432f, 137.094f, 269.228f, 137.531f, 269.185f, 137.997f)
                    curveTo(269.143f, 138.463f, 269.266f, 138.929f, 269.532f, 139.314f)
                    curveTo(269.798f, 139.699f, 270.191f, 139.979f, 270.642f, 140.104f)
                    curveTo(271.093f, 140.229f, 271.573f, 140.193f, 272.0f, 140.0f)
                    curveTo(272.444f, 139.8f, 272.8f, 139.444f, 273.0f, 139.0f)
                    // This is a circle of radius 2 around (256, 142), drawn as eight 45° arcs. The
                    // diagonal point is 256 + 2·0.7071 = 257.414. The control offset of 0.53
                    // matches 2 · (4/3)·tan(π/16) ≈ 2 · 0.265.
                    moveTo(258.0f, 142.0f)
                    curveTo(258.0f, 141.47f, 257.789f, 140.961f, 257.414f, 140.586f)
                    curveTo(257.039f, 140.211f, 256.53f, 140.0f, 256.0f, 140.0f)
                    curveTo(255.47f, 140.0f, 254.961f, 140.211f, 254.586f, 140.586f)
                    curveTo(254.211f, 140.961f, 254.0f, 141.47f, 254.0f, 142.0f)
                    curveTo(254.0f, 142.53f, 254.211f, 143.039f, 254.586f, 143.414f)
                    curveTo(254.961f, 143.789f, 255.47f, 144.0f, 256.0f, 144.0f)
                    curveTo(256.53f, 144.0f, 257.039f, 143.789f, 257.414f, 143.414f)
                    curveTo(257.789f, 143.039f, 258.0f, 142.53f, 258.0f, 142.0f)
                    // This contour and the next are thin arcs about 1 unit thick. Each arc goes
                    // over the top and back along a slightly lower curve to its start.
                    moveTo(268.0f, 134.0f)
                    curveTo(267.963f, 133.351f, 268.138f, 132.707f, 268.499f, 132.166f)
                    curveTo(268.86f, 131.625f, 269.387f, 131.216f, 270.0f, 131.0f)
                    curveTo(270.649f, 130.963f, 271.293f, 131.138f, 271.834f, 131.499f)
                    curveTo(272.375f, 131.86f, 272.784f, 132.387f, 273.0f, 133.0f)
                    lineTo(272.0f, 133.0f)
                    curveTo(271.804f, 132.653f, 271.509f, 132.373f, 271.153f, 132.194f)
                    curveTo(270.797f, 132.016f, 270.395f, 131.949f, 270.0f, 132.0f)
                    curveTo(269.47f, 132.0f, 268.961f, 132.211f, 268.586f, 132.586f)
                    curveTo(268.211f, 132.961f, 268.0f, 133.47f, 268.0f, 134.0f)
                    moveTo(255.0f, 136.0f)
                    lineTo(254.0f, 136.0f)
                    curveTo(254.0f, 135.47f, 254.211f, 134.961f, 254.586f, 134.586f)
                    curveTo(254.961f, 134.211f, 255.47f, 134.0f, 256.0f, 134.0f)
                    curveTo(256.395f, 133.949f, 256.797f, 134.016f, 257.153f, 134.194f)
                    curveTo(257.509f, 134.373f, 257.804f, 134.653f, 258.0f, 135.0f)
                    curveTo(258.0f, 134.735f, 257.895f, 134.48f, 257.707f, 134.293f)
                    curveTo(257.52f, 134.105f, 257.265f, 134.0f, 257.0f, 134.0f)
                    curveTo(256.735f, 134.0f, 256.48f, 134.105f, 256.293f, 134.293f)
                    curveTo(256.105f, 134.48f, 256.0f, 134.735f, 256.0f, 135.0f)
                    curveTo(255.735f, 135.0f, 255.48f, 135.105f, 255.293f, 135.293f)
                    curveTo(255.105f, 135.48f, 255.0f, 135.735f, 255.0f, 136.0f)
                    // This closed lobe spans (262, 163) to (274, 161). The white path at 291
                    // reuses both of those endpoints.
                    moveTo(262.0f, 163.0f)
                    curveTo(262.68f, 164.546f, 263.706f, 165.915f, 265.0f, 167.0f)
                    curveTo(266.0f, 169.0f, 273.0f, 169.0f, 274.0f, 161.0f)
                    curveTo(270.0f, 160.0f, 266.0f, 161.0f, 262.0f, 163.0f)
                }
                // This is a thin white quad between y 158 and 163. Its straight edge from (262,
                // 163) to (274, 161) joins the ends of the lobe at 286, and it is painted later,
                // so it covers that lobe wherever they overlap.
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(274.0f, 158.0f)
                    lineTo(262.0f, 161.0f)
                    curveTo(261.965f, 161.666f, 261.965f, 162.334f, 262.0f, 163.0f)
                    lineTo(274.0f, 161.0f)
                    curveTo(274.1f, 160.003f, 274.1f, 158.997f, 274.0f, 158.0f)
                }
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(411.0f, 132.0f)
                    lineTo(412.0f, 141.0f)
                    lineTo(405.0f, 134.0f)
                    lineTo(411.0f, 132.0f)
                    moveTo(293.0f, 172.0f)
                    lineTo(295.0f, 181.0f)
                    lineTo(297.0f, 171.0f)
                    lineTo(293.0f, 172.0f)
                    moveTo(148.0f, 143.0f)
                    lineTo(144.0f, 151.0f)
                    lineTo(154.0f, 145.0f)
                    lineTo(148.0f, 143.0f)
                    moveTo(202.0f, 224.0f)
                    lineTo(206.0f, 208.0f)
                    lineTo(195.0f, 219.0f)
                    lineTo(202.0f, 224.0f)
                    moveTo(373.0f, 22.0f)
                    lineTo(381.0f, 17.0f)
                    lineTo(376.0f, 26.0f)
                    lineTo(373.0f, 22.0f)
                    moveTo(358.0f, 14.0f)
                    lineTo(368.0f, 27.0f)
                    lineTo(357.0f, 14.0f)
                    lineTo(358.0f, 14.0f)
                    moveTo(190.0f, 39.0f)
                    lineTo(190.0f, 33.0f)
                    lineTo(195.0f, 31.0f)
                    lineTo(195.0f, 32.0f)
                    lineTo(191.0f, 33.0f)
                    lineTo(191.0f, 38.0f)
                    lineTo(205.0f, 35.0f)
                    lineTo(205.0f, 36.0f)
                    lineTo(190.0f, 39.0f)
                }
                // The outline runs from (191, 389) round to (191, 443) and straight up x = 191
                // back to the start. Part of it is painted over by the path at 345, which follows.
                path(fill = SolidColor(Color(0xFF625BC7)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(191.0f, 389.0f)
                    curveTo(191.0f, 389.0f, 57.0f, 378.0f, 48.0f, 405.0f)
                    curveTo(35.0f, 446.0f, 120.0f, 525.0f, 145.0f, 559.0f)
                    lineTo(160.0f, 553.0f)
                    lineTo(109.0f, 445.0f)
                    lineTo(191.0f, 443.0f)
                    lineTo(191.0f, 389.0f)
                }
                path(fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(74.0f, 566.0f)
                    curveTo(74.0f, 566.0f, 119.0f, 463.0f, 149.0f, 420.0f)
                    curveTo(179.0f, 377.0f, 187.0f, 379.0f, 213.0f, 385.0f)
                    curveTo(239.0f, 391.0f, 308.0f, 411.0f, 308.0f, 411.0f)
                    curveTo(308.0f, 411.0f, 299.0f, 475.0f, 258.0f, 469.0f)
                    // The fractional control points bend this edge smoothly from (258, 469) down
                    // to (186, 451).
                    curveTo(233.436f, 465.539f, 209.303f, 459.506f, 186.0f, 451.0f)
                    lineTo(89.0f, 572.0f)
                    lineTo(74.0f, 566.0f)
                }
                path(fill = SolidColor(Color(0xFFFB9300)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(74.0f, 566.0f)
                    lineTo(64.0f, 587.0f)
                    lineTo(47.0f, 592.0f)
                    lineTo(69.0f, 600.0f)
                    lineTo(89.0f, 572.0f)
                    lineTo(74.0f, 566.0f)
                    moveTo(145.0f, 559.0f)
                    lineTo(153.0f, 572.0f)
                    lineTo(145.0f, 586.0f)
                    lineTo(169.0f, 576.0f)
                    lineTo(157.0f, 554.0f)
                    lineTo(145.0f, 559.0f)
                }
                path(fill = SolidColor(Color(0xFF625BC7)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(186.0f, 451.0f)
                    lineTo(195.0f, 440.0f)
                    lineTo(192.0f, 453.0f)
                    lineTo(186.0f, 451.0f)
                }
                // These are three thin curved strips 1 to 2 units thick. Each strip goes out along
                // one curve, returns along a second curve, and closes with a short lineTo to its
                // start.
                path(fill = SolidColor(Color(0xFFB3E0D0)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(229.0f, 92.0f)
                    curveTo(224.119f, 86.832f, 220.372f, 80.701f, 218.0f, 74.0f)
                    lineTo(220.0f, 73.0f)
                    curveTo(222.443f, 79.371f, 226.19f, 85.161f, 231.0f, 90.0f)
                    lineTo(229.0f, 92.0f)
                    moveTo(215.0f, 111.0f)
                    curveTo(208.118f, 108.041f, 201.972f, 103.602f, 197.0f, 98.0f)
                    lineTo(198.0f, 97.0f)
                    curveTo(203.031f, 102.291f, 209.181f, 106.391f, 216.0f, 109.0f)
                    lineTo(215.0f, 111.0f)
                    moveTo(216.0f, 133.0f)
                    curveTo(208.853f, 132.612f, 201.789f, 131.267f, 195.0f, 129.0f)
                    lineTo(195.0f, 127.0f)
                    curveTo(201.738f, 129.62f, 208.804f, 131.302f, 216.0f, 132.0f)
                    lineTo(216.0f, 133.0f)
                }
                // This triangle has its apex at (308, 411), the corner shared by the paths at 167
                // and 345. It is painted after both, so it sits on top of them.
                path(fill = SolidColor(Color(0xFF625BC7)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.EvenOdd) {
                    moveTo(308.0f, 411.0f)
                    lineTo(241.0f, 393.0f)
                    lineTo(306.0f, 420.0f)
                    lineTo(308.0f, 411.0f)
                }
            }
            group {
                // The third group paints last, and all three of its paths use NonZero. The vertex
                // (209, 359) lies on the edge of the next path from (191, 305) to (214, 376): at y
                // 359 that edge is at x ≈ 191 + 23·54/71 ≈ 208.5. This triangle also shares the
                // edge to (262, 359), so it fills the notch outside that outline.
                path(fill = SolidColor(Color(0xFFB3E0D0)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.NonZero) {
                    moveTo(262.0f, 359.0f)
                    lineTo(209.0f, 359.0f)
                    lineTo(214.0f, 376.0f)
                    lineTo(262.0f, 359.0f)
                }
                path(fill = SolidColor(Color(0xFFE2F3EB)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.NonZero) {
                    moveTo(129.0f, 399.0f)
                    lineTo(103.0f, 330.0f)
                    curveTo(102.773f, 329.661f, 102.655f, 329.26f, 102.662f, 328.852f)
                    curveTo(102.669f, 328.443f, 102.802f, 328.047f, 103.041f, 327.716f)
                    curveTo(103.28f, 327.385f, 103.615f, 327.135f, 104.0f, 327.0f)
                    lineTo(188.0f, 303.0f)
                    curveTo(188.434f, 302.743f, 188.95f, 302.659f, 189.444f, 302.766f)
                    curveTo(189.937f, 302.873f, 190.372f, 303.163f, 190.661f, 303.577f)
                    curveTo(190.949f, 303.992f, 191.071f, 304.5f, 191.0f, 305.0f)
                    lineTo(214.0f, 376.0f)
                    lineTo(262.0f, 359.0f)
                    // The first control point equals the start point (262, 359). The curve swings
                    // out to x 267 before ending at (258, 369).
                    curveTo(262.0f, 359.0f, 267.0f, 366.0f, 258.0f, 369.0f)
                    lineTo(195.0f, 393.0f)
                    lineTo(129.0f, 399.0f)
                }
                // This is a circle of radius 9 around (154, 353), drawn as eight 45° arcs. The
                // diagonal point is 154 + 9·0.7071 = 160.364. The control offset is 2.386 ≈ 9 ·
                // 0.2652, and it is painted over the path at 412.
                path(fill = SolidColor(Color(0xFFB3E0D0)), stroke = null, strokeLineWidth = 1.0f,
                        pathFillType = PathFillType.NonZero) {
                    moveTo(163.0f, 353.0f)
                    curveTo(163.0f, 350.614f, 162.051f, 348.323f, 160.364f, 346.636f)
                    curveTo(158.677f, 344.949f, 156.386f, 344.0f, 154.0f, 344.0f)
                    curveTo(151.614f, 344.0f, 149.323f, 344.949f, 147.636f, 346.636f)
                    curveTo(145.949f, 348.323f, 145.0f, 350.614f, 145.0f, 353.0f)
                    curveTo(145.0f, 355.386f, 145.949f, 357.677f, 147.636f, 359.364f)
                    curveTo(149.323f, 361.051f, 151.614f, 362.0f, 154.0f, 362.0f)
                    curveTo(156.386f, 362.0f, 158.677f, 361.051f, 160.364f, 359.364f)
                    curveTo(162.051f, 357.677f, 163.0f, 355.386f, 163.0f, 353.0f)
                }
            }
        }
        .build()
        // The field was assigned just above, so this read is non-null. It returns the same
        // instance that every later call gets.
        return _WelcomeSlide1!!
    }
