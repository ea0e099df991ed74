/*
 * Builds a Compose ImageVector on a 466 by 400 viewport once, caches it, and exposes it as an
 * extension property on PCloudPassIllustrations. The getter checks a file-private nullable field.
 * On the first call it runs the ImageVector.Builder DSL: one background path goes in a first group
 * and all other filled paths go in a second group. It then builds the vector, stores it and
 * returns it. Later calls skip the builder and return the stored instance, so every read shares
 * one ImageVector. Paths are painted in declaration order, so each later path covers earlier ones
 * where they overlap, and none of them has a stroke.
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
 * The getter never reads its receiver, so the result depends only on the file-level field below,
 * and any PCloudPassIllustrations receiver gets the same instance. Callers always receive a
 * non-null ImageVector; the nullable field stays internal to this file.
 */
public val PCloudPassIllustrations.SaveYourFirstItem: ImageVector
    get() {
        // Once the vector has been built, this check returns it, and the builder below is never
        // run again, so later reads allocate no new paths.
        if (_SaveYourFirstItem != null) {
            // The field is a mutable top-level var, so Kotlin will not smart-cast it to non-null
            // after the check; the !! asserts what the test above just established.
            return _SaveYourFirstItem!!
        }
        // Default size and viewport are both 466 by 400, so at default size one viewport unit
        // equals one dp. At another size every coordinate scales by the same factor per axis: at
        // 233 by 200 dp, the point (466, 400) lands at (233, 200). Path coordinates below are
        // absolute viewport units. Changing only the dp values rescales the art, while changing
        // the viewport values changes how those coordinates map onto the drawn size. apply runs
        // the group and path calls on the builder, and build() below turns what they recorded into
        // the ImageVector that is stored.
        _SaveYourFirstItem = Builder(name = "SaveYourFirstItem", defaultWidth = 466.0.dp,
                defaultHeight = 400.0.dp, viewportWidth = 466.0f, viewportHeight = 400.0f).apply {
            // This group has no transform, pivot or clip arguments, so it only gathers paths. It
            // holds just the background shape, and because it comes first, that shape is painted
            // beneath everything in the second group.
            group {
                // With stroke = null no outline is drawn, so the line width, cap, join and miter
                // values here and on every later path have no visible effect; only the fill and
                // its fill type shape the output. The color literal is ARGB with alpha FF, so the
                // fill is fully opaque. Every color in this vector starts with FF, so wherever two
                // paths overlap, the later one fully hides the earlier one.
                path(fill = SolidColor(Color(0xFFE7F6FF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // The outline starts at the bottom-left corner (0, 400). Each curveTo takes
                    // two control points and then an end point, and it starts from the previous
                    // end point. The chain rises to its highest end point at (267, 43) and
                    // finishes at (449, 400) on the bottom edge.
                    moveTo(0.0f, 400.0f)
                    curveTo(0.0f, 400.0f, 45.0f, 374.0f, 45.0f, 353.0f)
                    curveTo(45.0f, 332.0f, 36.0f, 322.0f, 27.0f, 307.0f)
                    curveTo(6.0f, 276.0f, 9.0f, 229.0f, 36.0f, 203.0f)
                    curveTo(53.0f, 186.0f, 78.0f, 180.0f, 103.0f, 180.0f)
                    curveTo(128.0f, 180.0f, 151.0f, 187.0f, 174.0f, 194.0f)
                    curveTo(165.0f, 158.0f, 159.0f, 119.0f, 176.0f, 86.0f)
                    curveTo(193.0f, 54.0f, 232.0f, 37.0f, 267.0f, 43.0f)
                    curveTo(302.0f, 49.0f, 331.0f, 77.0f, 345.0f, 111.0f)
                    curveTo(353.0f, 132.0f, 355.0f, 154.0f, 362.0f, 175.0f)
                    curveTo(369.0f, 196.0f, 382.0f, 217.0f, 403.0f, 224.0f)
                    curveTo(422.0f, 229.0f, 445.0f, 224.0f, 458.0f, 238.0f)
                    curveTo(470.0f, 250.0f, 467.0f, 270.0f, 460.0f, 285.0f)
                    curveTo(453.0f, 300.0f, 441.0f, 312.0f, 435.0f, 327.0f)
                    curveTo(429.0f, 342.0f, 429.0f, 369.0f, 445.0f, 372.0f)
                    curveTo(458.0f, 374.0f, 465.0f, 381.0f, 463.0f, 390.0f)
                    curveTo(462.112f, 392.987f, 460.253f, 395.593f, 457.717f, 397.404f)
                    curveTo(455.182f, 399.215f, 452.113f, 400.129f, 449.0f, 400.0f)
                    // close() adds the straight segment from (449, 400) back to (0, 400), so the
                    // shape's base is a flat line along the viewport's lower edge.
                    close()
                }
            }
            group {
                // The second group also has no transform, so the order of the paths inside it
                // alone decides what covers what. This first path is a box spanning x 91 to 141
                // and y 180 to 243. Its top-left curve runs from (104, 180) to (91, 194), and its
                // bottom-left corner has radius 15, from (91, 228) to (106, 243). Both right
                // corners have radius 7; the top-right one, for example, goes from (134, 180) to
                // (141, 187).
                path(fill = SolidColor(Color(0xFF19243C)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(104.0f, 180.0f)
                    curveTo(101.601f, 179.993f, 99.246f, 180.65f, 97.197f, 181.899f)
                    curveTo(95.148f, 183.147f, 93.484f, 184.939f, 92.39f, 187.075f)
                    curveTo(91.297f, 189.21f, 90.815f, 191.608f, 91.0f, 194.0f)
                    lineTo(91.0f, 228.0f)
                    curveTo(91.0f, 231.977f, 92.581f, 235.795f, 95.393f, 238.607f)
                    curveTo(98.205f, 241.419f, 102.023f, 243.0f, 106.0f, 243.0f)
                    lineTo(134.0f, 243.0f)
                    curveTo(135.856f, 243.0f, 137.637f, 242.262f, 138.95f, 240.95f)
                    curveTo(140.262f, 239.637f, 141.0f, 237.856f, 141.0f, 236.0f)
                    lineTo(141.0f, 187.0f)
                    curveTo(141.0f, 185.144f, 140.262f, 183.363f, 138.95f, 182.05f)
                    curveTo(137.637f, 180.738f, 135.856f, 180.0f, 134.0f, 180.0f)
                    close()
                }
                // One black subpath joins curved pieces between y 372 and 393 with a narrow
                // straight strip. Because everything is a single subpath under EvenOdd, any area
                // its own edges enclose twice would be left unfilled, so reordering these segments
                // can open holes.
                path(fill = SolidColor(Color(0xFF131412)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(184.0f, 375.0f)
                    curveTo(185.684f, 375.241f, 187.353f, 375.574f, 189.0f, 376.0f)
                    curveTo(191.597f, 376.213f, 194.055f, 377.267f, 196.0f, 379.0f)
                    curveTo(196.383f, 379.641f, 196.717f, 380.309f, 197.0f, 381.0f)
                    curveTo(197.856f, 382.219f, 198.229f, 383.715f, 198.044f, 385.193f)
                    curveTo(197.859f, 386.671f, 197.13f, 388.029f, 196.0f, 389.0f)
                    curveTo(193.0f, 391.0f, 188.0f, 390.0f, 187.0f, 387.0f)
                    curveTo(186.0f, 385.0f, 188.0f, 382.0f, 190.0f, 381.0f)
                    curveTo(190.941f, 380.51f, 191.953f, 380.172f, 193.0f, 380.0f)
                    curveTo(191.0f, 377.0f, 187.0f, 377.0f, 183.0f, 377.0f)
                    curveTo(180.0f, 379.0f, 173.0f, 380.0f, 163.0f, 380.0f)
                    lineTo(161.0f, 380.0f)
                    lineTo(159.0f, 381.0f)
                    curveTo(161.0f, 380.0f, 164.0f, 381.0f, 166.0f, 383.0f)
                    curveTo(168.0f, 386.0f, 166.0f, 391.0f, 161.0f, 392.0f)
                    curveTo(157.0f, 393.0f, 153.0f, 390.0f, 152.0f, 386.0f)
                    curveTo(152.0f, 383.0f, 155.0f, 380.0f, 158.0f, 380.0f)
                    curveTo(151.0f, 379.0f, 145.0f, 378.0f, 143.0f, 376.0f)
                    curveTo(141.304f, 376.162f, 139.628f, 376.497f, 138.0f, 377.0f)
                    curveTo(136.0f, 378.0f, 134.0f, 379.0f, 135.0f, 381.0f)
                    lineTo(137.0f, 384.0f)
                    curveTo(138.0f, 387.0f, 135.0f, 390.0f, 132.0f, 389.0f)
                    curveTo(130.956f, 388.881f, 129.977f, 388.435f, 129.2f, 387.728f)
                    curveTo(128.424f, 387.02f, 127.89f, 386.086f, 127.675f, 385.058f)
                    curveTo(127.459f, 384.03f, 127.573f, 382.96f, 128.0f, 382.0f)
                    curveTo(129.0f, 380.0f, 131.0f, 378.0f, 134.0f, 377.0f)
                    curveTo(136.892f, 375.915f, 139.921f, 375.242f, 143.0f, 375.0f)
                    curveTo(145.0f, 373.0f, 152.0f, 372.0f, 161.0f, 372.0f)
                    // From (161, 372) the outline goes straight up to (157, 303), across to (162,
                    // 303) and back down to (166, 372). This forms a strip 5 units wide at both
                    // ends, leaning 4 units right over its 69-unit height.
                    lineTo(157.0f, 303.0f)
                    lineTo(162.0f, 303.0f)
                    lineTo(166.0f, 372.0f)
                    // This curve ends exactly at the starting point (184, 375), so close() below
                    // adds only a zero-length segment.
                    curveTo(175.0f, 372.0f, 182.0f, 373.0f, 184.0f, 375.0f)
                    close()
                }
                // This shape is bounded by a curve from (163, 308) to (197, 295), a straight edge
                // to (121, 296) and a curve back. At x 160 it spans roughly y 296 to 307, so,
                // being painted later, it covers the top of the black strip that ends at y 303.
                path(fill = SolidColor(Color(0xFF19243C)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(163.0f, 308.0f)
                    curveTo(193.0f, 308.0f, 197.0f, 295.0f, 197.0f, 295.0f)
                    lineTo(121.0f, 296.0f)
                    curveTo(127.0f, 306.0f, 133.0f, 308.0f, 163.0f, 308.0f)
                    close()
                }
                // This is a four-corner outline through (214, 233), (197, 239), (186, 183) and
                // (204, 175). The vertex (204, 175) recurs in later paths, so moving it here alone
                // would open gaps between them.
                path(fill = SolidColor(Color(0xFFFD9F9D)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(214.0f, 233.0f)
                    lineTo(197.0f, 239.0f)
                    lineTo(186.0f, 183.0f)
                    lineTo(204.0f, 175.0f)
                    close()
                }
                // This is a black five-corner outline whose vertices run from (304, 329) through
                // (317, 326), (300, 340), (286, 322) and (293, 315); close() joins the last back
                // to the first.
                path(fill = SolidColor(Color(0xFF131412)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(304.0f, 329.0f)
                    lineTo(317.0f, 326.0f)
                    lineTo(300.0f, 340.0f)
                    lineTo(286.0f, 322.0f)
                    lineTo(293.0f, 315.0f)
                    close()
                }
                // This shape spans x 210 to 253 and y 189 to 233. The top-left corner has radius
                // 3, from (210, 195) to (213, 192), and the top edge slopes up to (251, 189). A
                // small curve turns down to (253, 192), then straight edges run down the right
                // side and along the bottom to (210, 233). close() draws the left edge back up to
                // (210, 195).
                path(fill = SolidColor(Color(0xFF8FD5FE)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(210.0f, 195.0f)
                    curveTo(210.0f, 194.205f, 210.316f, 193.441f, 210.879f, 192.879f)
                    curveTo(211.441f, 192.316f, 212.205f, 192.0f, 213.0f, 192.0f)
                    lineTo(251.0f, 189.0f)
                    curveTo(251.613f, 189.216f, 252.14f, 189.625f, 252.501f, 190.166f)
                    curveTo(252.862f, 190.707f, 253.037f, 191.351f, 253.0f, 192.0f)
                    lineTo(253.0f, 233.0f)
                    lineTo(210.0f, 233.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This is a circle of radius 5 centred at (232, 212), drawn as eight 45-degree
                    // cubic arcs. Each control point sits about 0.265 times the radius from its
                    // end point along the tangent, for example 232 - 230.674 = 1.326, which is 5 ×
                    // 0.265. Its bounds, x 227 to 237 and y 207 to 217, lie inside the previous
                    // shape, which it is painted over.
                    moveTo(232.0f, 207.0f)
                    curveTo(230.674f, 207.0f, 229.402f, 207.527f, 228.464f, 208.464f)
                    curveTo(227.527f, 209.402f, 227.0f, 210.674f, 227.0f, 212.0f)
                    curveTo(227.0f, 213.326f, 227.527f, 214.598f, 228.464f, 215.536f)
                    curveTo(229.402f, 216.473f, 230.674f, 217.0f, 232.0f, 217.0f)
                    curveTo(233.326f, 217.0f, 234.598f, 216.473f, 235.536f, 215.536f)
                    curveTo(236.473f, 214.598f, 237.0f, 213.326f, 237.0f, 212.0f)
                    curveTo(237.0f, 210.674f, 236.473f, 209.402f, 235.536f, 208.464f)
                    curveTo(234.598f, 207.527f, 233.326f, 207.0f, 232.0f, 207.0f)
                    close()
                }
                // This is a black five-corner outline spanning x 246 to 264 and y 377 to 399; its
                // flat base sits one unit above the viewport's bottom edge.
                path(fill = SolidColor(Color(0xFF131412)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(253.0f, 392.0f)
                    lineTo(264.0f, 399.0f)
                    lineTo(246.0f, 399.0f)
                    lineTo(246.0f, 377.0f)
                    lineTo(253.0f, 377.0f)
                    close()
                }
                // This shape runs straight from (239, 262) to (285, 326) and (297, 317), then
                // curves to (246, 227) and back. Both (239, 262) and (246, 227) recur as vertices
                // in later paths, which therefore meet this one edge to edge.
                path(fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(239.0f, 262.0f)
                    lineTo(285.0f, 326.0f)
                    lineTo(297.0f, 317.0f)
                    curveTo(297.0f, 317.0f, 266.0f, 228.0f, 246.0f, 227.0f)
                    curveTo(240.0f, 239.0f, 237.0f, 251.0f, 239.0f, 262.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFD9F9D)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This outline ends with lineTo back to its own start (131, 118), so close()
                    // adds a zero-length segment. The two curves from (131, 118) to (168, 114) are
                    // reused in reverse by the next path.
                    moveTo(131.0f, 118.0f)
                    curveTo(133.569f, 122.134f, 137.439f, 125.3f, 142.0f, 127.0f)
                    curveTo(152.0f, 130.0f, 165.0f, 125.0f, 168.0f, 114.0f)
                    curveTo(164.716f, 113.107f, 161.375f, 112.439f, 158.0f, 112.0f)
                    lineTo(156.0f, 104.0f)
                    curveTo(157.953f, 103.071f, 159.665f, 101.702f, 161.0f, 100.0f)
                    curveTo(162.0f, 97.0f, 154.0f, 78.0f, 154.0f, 78.0f)
                    lineTo(140.0f, 79.0f)
                    lineTo(143.0f, 94.0f)
                    curveTo(143.0f, 94.0f, 138.0f, 88.0f, 137.0f, 91.0f)
                    curveTo(136.0f, 94.0f, 143.0f, 98.0f, 143.0f, 98.0f)
                    lineTo(144.0f, 110.0f)
                    curveTo(144.208f, 110.525f, 144.264f, 111.097f, 144.161f, 111.652f)
                    curveTo(144.058f, 112.207f, 143.801f, 112.722f, 143.418f, 113.137f)
                    curveTo(143.036f, 113.553f, 142.544f, 113.852f, 142.0f, 114.0f)
                    lineTo(131.0f, 118.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(173.0f, 116.0f)
                    curveTo(171.357f, 115.274f, 169.69f, 114.607f, 168.0f, 114.0f)
                    // This curve and the next one trace, in reverse, exactly the two curves that
                    // open the previous path: from (168, 114) through (142, 127) back to (131,
                    // 118). Because the control points match, the two fills share that edge with
                    // no gap or overlap. Editing one without the other would break this.
                    curveTo(165.0f, 125.0f, 152.0f, 130.0f, 142.0f, 127.0f)
                    curveTo(137.439f, 125.3f, 133.569f, 122.134f, 131.0f, 118.0f)
                    curveTo(128.647f, 118.596f, 126.313f, 119.263f, 124.0f, 120.0f)
                    curveTo(131.0f, 129.0f, 140.0f, 134.0f, 152.0f, 133.0f)
                    curveTo(161.0f, 132.0f, 170.0f, 126.0f, 173.0f, 116.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFF7381)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // The first two curves here retrace in reverse the outer curves of the
                    // previous white path, from (173, 116) through (152, 133) to (124, 120), so
                    // the three shapes nest edge to edge. The straight run through (196, 180) and
                    // (204, 175) shares vertices with the earlier four-corner outline and a later
                    // small white shape.
                    moveTo(173.0f, 116.0f)
                    curveTo(170.0f, 126.0f, 161.0f, 132.0f, 152.0f, 133.0f)
                    curveTo(140.0f, 134.0f, 131.0f, 129.0f, 124.0f, 120.0f)
                    curveTo(120.558f, 121.44f, 117.217f, 123.11f, 114.0f, 125.0f)
                    curveTo(101.0f, 133.0f, 115.0f, 269.0f, 115.0f, 269.0f)
                    lineTo(205.0f, 240.0f)
                    lineTo(196.0f, 180.0f)
                    lineTo(204.0f, 175.0f)
                    lineTo(194.0f, 136.0f)
                    curveTo(191.0f, 126.0f, 182.0f, 120.0f, 173.0f, 116.0f)
                    close()
                }
                // This is a four-corner outline through (202, 225), (209, 222), (208, 230) and
                // (199, 234).
                path(fill = SolidColor(Color(0xFFFD9F9D)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(202.0f, 225.0f)
                    lineTo(209.0f, 222.0f)
                    lineTo(208.0f, 230.0f)
                    lineTo(199.0f, 234.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF8FD5FE)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This shape starts at (188, 237), curves around to (184, 245), then runs
                    // straight to (221, 233) and (213, 229) before close() returns it to the
                    // start.
                    moveTo(188.0f, 237.0f)
                    curveTo(186.505f, 237.657f, 185.286f, 238.817f, 184.556f, 240.278f)
                    curveTo(183.825f, 241.739f, 183.629f, 243.41f, 184.0f, 245.0f)
                    lineTo(221.0f, 233.0f)
                    lineTo(213.0f, 229.0f)
                    close()
                }
                // This is a thin black triangle with vertices (126, 167), (129, 253) and (126,
                // 253). It is 3 units wide at its base and narrows to a point 86 units higher.
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    moveTo(126.0f, 167.0f)
                    lineTo(129.0f, 253.0f)
                    lineTo(126.0f, 253.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFF7381)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This small closed shape has two curves from (158, 95) through (154, 88) to
                    // (156, 96); close() adds the short straight side back to (158, 95).
                    moveTo(158.0f, 95.0f)
                    curveTo(158.0f, 95.0f, 156.0f, 88.0f, 154.0f, 88.0f)
                    curveTo(152.0f, 88.0f, 156.0f, 96.0f, 156.0f, 96.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFF03D)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This yellow outline starts and ends at (143, 94), reached by the final
                    // lineTo before close(), and is built mostly from curves whose first control
                    // point equals their start point.
                    moveTo(145.0f, 94.0f)
                    curveTo(145.0f, 94.0f, 144.0f, 84.0f, 142.0f, 81.0f)
                    curveTo(142.0f, 81.0f, 154.0f, 82.0f, 156.0f, 77.0f)
                    curveTo(158.0f, 72.0f, 155.0f, 69.0f, 149.0f, 72.0f)
                    curveTo(143.0f, 75.0f, 138.0f, 73.0f, 140.0f, 79.0f)
                    curveTo(140.0f, 79.0f, 133.0f, 82.0f, 137.0f, 88.0f)
                    lineTo(143.0f, 94.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF2E3A54)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This path has two separate circles of radius 1, each made of eight arcs with
                    // control offsets of 0.265: one centred at (149, 89) and one at (156, 87).
                    // They do not overlap, so EvenOdd fills both fully. If they were moved to
                    // overlap, their shared area would stay unfilled.
                    moveTo(149.0f, 88.0f)
                    curveTo(148.735f, 88.0f, 148.48f, 88.105f, 148.293f, 88.293f)
                    curveTo(148.105f, 88.48f, 148.0f, 88.735f, 148.0f, 89.0f)
                    curveTo(148.0f, 89.265f, 148.105f, 89.52f, 148.293f, 89.707f)
                    curveTo(148.48f, 89.895f, 148.735f, 90.0f, 149.0f, 90.0f)
                    curveTo(149.265f, 90.0f, 149.52f, 89.895f, 149.707f, 89.707f)
                    curveTo(149.895f, 89.52f, 150.0f, 89.265f, 150.0f, 89.0f)
                    curveTo(150.0f, 88.735f, 149.895f, 88.48f, 149.707f, 88.293f)
                    curveTo(149.52f, 88.105f, 149.265f, 88.0f, 149.0f, 88.0f)
                    close()
                    moveTo(156.0f, 86.0f)
                    curveTo(155.735f, 86.0f, 155.48f, 86.105f, 155.293f, 86.293f)
                    curveTo(155.105f, 86.48f, 155.0f, 86.735f, 155.0f, 87.0f)
                    curveTo(155.0f, 87.265f, 155.105f, 87.52f, 155.293f, 87.707f)
                    curveTo(155.48f, 87.895f, 155.735f, 88.0f, 156.0f, 88.0f)
                    curveTo(156.265f, 88.0f, 156.52f, 87.895f, 156.707f, 87.707f)
                    curveTo(156.895f, 87.52f, 157.0f, 87.265f, 157.0f, 87.0f)
                    curveTo(157.0f, 86.735f, 156.895f, 86.48f, 156.707f, 86.293f)
                    curveTo(156.52f, 86.105f, 156.265f, 86.0f, 156.0f, 86.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFF03D)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This path has three separate subpaths, each with its own moveTo and close().
                    // The first two are thin arcs spanning x 146 to 150 and x 153 to 156 near y 83
                    // to 87. The third starts at (153, 103) and reaches up to (163, 99).
                    moveTo(146.0f, 87.0f)
                    curveTo(146.412f, 86.354f, 147.057f, 85.89f, 147.801f, 85.704f)
                    curveTo(148.545f, 85.518f, 149.332f, 85.624f, 150.0f, 86.0f)
                    lineTo(149.0f, 87.0f)
                    curveTo(148.696f, 86.824f, 148.351f, 86.732f, 148.0f, 86.732f)
                    curveTo(147.649f, 86.732f, 147.304f, 86.824f, 147.0f, 87.0f)
                    close()
                    moveTo(153.0f, 85.0f)
                    curveTo(153.216f, 84.387f, 153.625f, 83.86f, 154.166f, 83.499f)
                    curveTo(154.707f, 83.138f, 155.351f, 82.963f, 156.0f, 83.0f)
                    lineTo(156.0f, 85.0f)
                    curveTo(155.696f, 84.824f, 155.351f, 84.732f, 155.0f, 84.732f)
                    curveTo(154.649f, 84.732f, 154.304f, 84.824f, 154.0f, 85.0f)
                    close()
                    moveTo(153.0f, 103.0f)
                    curveTo(153.0f, 103.0f, 157.0f, 101.0f, 158.0f, 98.0f)
                    curveTo(158.0f, 98.0f, 161.0f, 101.0f, 163.0f, 99.0f)
                    curveTo(163.0f, 99.0f, 160.0f, 94.0f, 156.0f, 96.0f)
                    curveTo(156.0f, 96.0f, 152.0f, 99.0f, 153.0f, 103.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This is a small black triangle through (158, 116), (160, 112) and (158,
                    // 112). Its corner (158, 112) coincides with an end point in the earlier
                    // outline that starts at (131, 118).
                    moveTo(158.0f, 116.0f)
                    lineTo(160.0f, 112.0f)
                    lineTo(158.0f, 112.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFF7381)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // The first subpath is a thin sliver between (138, 93) and (143, 96). The
                    // second, starting at the next moveTo, is a separate region spanning x 101 to
                    // 126 and y 125 to 192. Its corner (114, 125) matches an end point of the
                    // large shape painted earlier.
                    moveTo(143.0f, 96.0f)
                    lineTo(138.0f, 93.0f)
                    lineTo(139.0f, 93.0f)
                    lineTo(143.0f, 95.0f)
                    lineTo(143.0f, 96.0f)
                    close()
                    moveTo(102.0f, 157.0f)
                    lineTo(101.0f, 192.0f)
                    // horizontalLineTo keeps the current y, so this draws from (101, 192) to (126,
                    // 192), the flat bottom of that region.
                    horizontalLineTo(126.0f)
                    lineTo(126.0f, 179.0f)
                    lineTo(114.0f, 125.0f)
                    curveTo(114.0f, 125.0f, 104.0f, 128.0f, 102.0f, 157.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This band fills the space between y 191 and 200. Its top edge runs from
                    // (126, 191) to (101, 192), next to the previous shape's bottom at y 192. Its
                    // curved bottom from (100, 199) to (126, 198) shares its end points with the
                    // top edge of a later shape that starts at (126, 253).
                    moveTo(100.0f, 199.0f)
                    curveTo(109.0f, 201.0f, 117.0f, 200.0f, 126.0f, 198.0f)
                    lineTo(126.0f, 191.0f)
                    lineTo(101.0f, 192.0f)
                    lineTo(100.0f, 199.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF625CC6)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This shape runs down to a base from (255, 381) to (243, 381). Painted after
                    // the black outline that spans x 246 to 264, it covers that outline's top band
                    // from y 377 to about 381. Its vertex (239, 262) is shared with several
                    // neighbouring paths.
                    moveTo(260.0f, 278.0f)
                    lineTo(255.0f, 381.0f)
                    lineTo(243.0f, 381.0f)
                    lineTo(234.0f, 298.0f)
                    lineTo(163.0f, 298.0f)
                    lineTo(239.0f, 262.0f)
                    curveTo(239.0f, 262.0f, 260.0f, 264.0f, 260.0f, 278.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This shape starts at (121, 296), the same point where an earlier path's
                    // straight edge ends, and passes through (239, 262) and (246, 227). Those last
                    // two points are shared with the shape drawn from (239, 262) earlier, so the
                    // pieces join edge to edge.
                    moveTo(121.0f, 296.0f)
                    curveTo(131.0f, 304.0f, 156.0f, 308.0f, 188.0f, 291.0f)
                    lineTo(239.0f, 262.0f)
                    lineTo(246.0f, 227.0f)
                    curveTo(226.0f, 226.0f, 111.0f, 269.0f, 111.0f, 269.0f)
                    curveTo(111.0f, 269.0f, 111.0f, 288.0f, 121.0f, 296.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF625CC6)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This is a small triangle through (251, 256), (245, 264) and (239, 262).
                    moveTo(251.0f, 256.0f)
                    lineTo(245.0f, 264.0f)
                    lineTo(239.0f, 262.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFD9F9D)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This outline begins at (126, 253), the base corner of the thin black
                    // triangle. It goes up to (126, 198) and across to (100, 199), matching the
                    // white band above. It then curves out to (185, 236), and close() returns from
                    // (186, 229) to the start.
                    moveTo(126.0f, 253.0f)
                    lineTo(126.0f, 198.0f)
                    lineTo(100.0f, 199.0f)
                    lineTo(100.0f, 251.0f)
                    curveTo(100.0f, 251.0f, 100.0f, 276.0f, 120.0f, 273.0f)
                    curveTo(140.0f, 270.0f, 185.0f, 236.0f, 185.0f, 236.0f)
                    lineTo(190.0f, 239.0f)
                    lineTo(197.0f, 236.0f)
                    lineTo(186.0f, 229.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This four-corner outline uses (204, 175) and (196, 180), the same points
                    // that bound the earlier straight run of the large shape. Painted later, it
                    // sits over that joint.
                    moveTo(204.0f, 175.0f)
                    lineTo(205.0f, 181.0f)
                    lineTo(197.0f, 185.0f)
                    lineTo(196.0f, 180.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This thin black triangle ends at (196, 180), another use of that shared
                    // vertex. Its longest side runs 31 units in y, from (190, 147) to (199, 178).
                    moveTo(190.0f, 147.0f)
                    lineTo(199.0f, 178.0f)
                    lineTo(196.0f, 180.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFF7381)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This path has seven subpaths, all thin slivers within x 186 to 209 and y 222
                    // to 238. Each subpath is filled on its own. Under EvenOdd, any region covered
                    // by two of them would be left empty, so moving a sliver onto another makes a
                    // hole rather than a thicker mark.
                    moveTo(208.0f, 222.0f)
                    lineTo(203.0f, 225.0f)
                    lineTo(203.0f, 224.0f)
                    lineTo(208.0f, 222.0f)
                    close()
                    moveTo(192.0f, 238.0f)
                    lineTo(186.0f, 235.0f)
                    lineTo(187.0f, 235.0f)
                    close()
                    moveTo(187.0f, 233.0f)
                    lineTo(187.0f, 232.0f)
                    lineTo(194.0f, 237.0f)
                    lineTo(193.0f, 237.0f)
                    lineTo(187.0f, 233.0f)
                    close()
                    moveTo(196.0f, 236.0f)
                    lineTo(195.0f, 237.0f)
                    lineTo(189.0f, 232.0f)
                    close()
                    moveTo(203.0f, 227.0f)
                    lineTo(201.0f, 233.0f)
                    lineTo(200.0f, 233.0f)
                    lineTo(202.0f, 227.0f)
                    close()
                    moveTo(204.0f, 227.0f)
                    lineTo(203.0f, 232.0f)
                    lineTo(202.0f, 232.0f)
                    lineTo(204.0f, 227.0f)
                    close()
                    moveTo(206.0f, 227.0f)
                    lineTo(205.0f, 231.0f)
                    lineTo(206.0f, 227.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This path has three thin subpaths, each closed separately: one from (177,
                    // 218) to (164, 214), one from (183, 208) to (177, 202), and one from (193,
                    // 208) up to (191, 199).
                    moveTo(177.0f, 218.0f)
                    lineTo(176.0f, 219.0f)
                    lineTo(164.0f, 214.0f)
                    lineTo(165.0f, 213.0f)
                    close()
                    moveTo(183.0f, 208.0f)
                    lineTo(182.0f, 209.0f)
                    lineTo(177.0f, 202.0f)
                    close()
                    moveTo(193.0f, 208.0f)
                    lineTo(192.0f, 208.0f)
                    lineTo(191.0f, 199.0f)
                    lineTo(193.0f, 199.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFB32E)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This shape spans x 272 to 377 and y 68 to 177. It has a straight left edge
                    // at x 272 and a right edge at x 377, a top edge sloping from (277, 82) up to
                    // (371, 68), and a bottom edge from (373, 159) to (279, 177). Its corners are
                    // small curves, for example a radius-5 turn from (277, 177) to (272, 172).
                    moveTo(277.0f, 177.0f)
                    curveTo(275.745f, 176.804f, 274.584f, 176.213f, 273.685f, 175.315f)
                    curveTo(272.787f, 174.416f, 272.196f, 173.255f, 272.0f, 172.0f)
                    lineTo(272.0f, 88.0f)
                    curveTo(271.98f, 86.568f, 272.473f, 85.175f, 273.39f, 84.075f)
                    curveTo(274.307f, 82.975f, 275.588f, 82.239f, 277.0f, 82.0f)
                    lineTo(371.0f, 68.0f)
                    curveTo(372.591f, 68.0f, 374.118f, 68.633f, 375.243f, 69.757f)
                    curveTo(376.367f, 70.882f, 377.0f, 72.409f, 377.0f, 74.0f)
                    lineTo(377.0f, 153.0f)
                    curveTo(377.074f, 154.298f, 376.723f, 155.586f, 376.002f, 156.668f)
                    curveTo(375.281f, 157.75f, 374.227f, 158.569f, 373.0f, 159.0f)
                    lineTo(279.0f, 177.0f)
                    // This path has no close(). Filling treats an open subpath as closed, and
                    // since this last curve already ends at the start point (277, 177), the result
                    // is the same either way.
                    curveTo(278.338f, 177.112f, 277.662f, 177.112f, 277.0f, 177.0f)
                }
                path(fill = SolidColor(Color(0xFF39BA74)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This shape spans x 176 to 326 and y 22 to 150, with a top edge from (183,
                    // 30) to (317, 22) and a bottom edge from (319, 137) to (189, 150). It is
                    // painted after the previous shape, so it covers their overlap, which lies
                    // roughly at x 272 to 326 and y 68 to 137.
                    moveTo(183.0f, 149.0f)
                    curveTo(182.116f, 148.49f, 181.377f, 147.764f, 180.852f, 146.889f)
                    curveTo(180.327f, 146.014f, 180.034f, 145.02f, 180.0f, 144.0f)
                    lineTo(176.0f, 37.0f)
                    curveTo(175.0f, 33.0f, 179.0f, 30.0f, 183.0f, 30.0f)
                    lineTo(317.0f, 22.0f)
                    curveTo(319.176f, 21.919f, 321.308f, 22.63f, 323.0f, 24.0f)
                    curveTo(323.758f, 24.412f, 324.419f, 24.982f, 324.937f, 25.673f)
                    curveTo(325.454f, 26.363f, 325.817f, 27.157f, 326.0f, 28.0f)
                    lineTo(326.0f, 131.0f)
                    curveTo(326.0f, 134.0f, 323.0f, 137.0f, 319.0f, 137.0f)
                    lineTo(189.0f, 150.0f)
                    curveTo(188.667f, 150.017f, 188.333f, 150.017f, 188.0f, 150.0f)
                    curveTo(186.272f, 150.156f, 184.535f, 149.808f, 183.0f, 149.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFF58B1FF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This shape spans x 155 to 207 and y 0 to 39 and has no close(), so the fill
                    // closes it implicitly. It is painted after the shape above, so it covers
                    // their overlap near that shape's top-left edge.
                    moveTo(162.0f, 39.0f)
                    curveTo(160.674f, 39.0f, 159.402f, 38.473f, 158.464f, 37.536f)
                    curveTo(157.527f, 36.598f, 157.0f, 35.326f, 157.0f, 34.0f)
                    lineTo(155.0f, 8.0f)
                    curveTo(154.799f, 7.017f, 154.899f, 5.996f, 155.286f, 5.07f)
                    curveTo(155.673f, 4.145f, 156.329f, 3.357f, 157.17f, 2.809f)
                    curveTo(158.011f, 2.262f, 158.997f, 1.98f, 160.0f, 2.0f)
                    lineTo(201.0f, 0.0f)
                    // The two control points here have y of -0.201 and -0.101, a fraction of a
                    // unit above y = 0. The curve from (201, 0) can therefore bulge very slightly
                    // past the viewport's top edge.
                    curveTo(201.983f, -0.201f, 203.004f, -0.101f, 203.93f, 0.286f)
                    curveTo(204.855f, 0.673f, 205.643f, 1.329f, 206.191f, 2.17f)
                    curveTo(206.738f, 3.011f, 207.02f, 3.997f, 207.0f, 5.0f)
                    lineTo(207.0f, 29.0f)
                    curveTo(207.201f, 29.983f, 207.101f, 31.004f, 206.714f, 31.93f)
                    curveTo(206.327f, 32.855f, 205.671f, 33.643f, 204.83f, 34.191f)
                    curveTo(203.989f, 34.738f, 203.003f, 35.02f, 202.0f, 35.0f)
                    lineTo(163.0f, 39.0f)
                    curveTo(162.667f, 39.028f, 162.333f, 39.028f, 162.0f, 39.0f)
                }
                path(fill = SolidColor(Color(0xFFFFFFFE)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = EvenOdd) {
                    // This path has three separate thin bars, starting at y 11, 20 and 29, so they
                    // are 9 units apart and each about 3 units tall. They span x 162 to about
                    // 200.7, inside the previous shape, and are painted over it. They do not
                    // overlap one another, so EvenOdd fills all three.
                    moveTo(163.0f, 11.0f)
                    curveTo(162.735f, 10.867f, 162.533f, 10.635f, 162.439f, 10.354f)
                    curveTo(162.346f, 10.072f, 162.368f, 9.765f, 162.5f, 9.5f)
                    curveTo(162.633f, 9.235f, 162.865f, 9.033f, 163.147f, 8.939f)
                    curveTo(163.428f, 8.846f, 163.735f, 8.867f, 164.0f, 9.0f)
                    lineTo(198.0f, 6.0f)
                    curveTo(198.133f, 5.735f, 198.365f, 5.533f, 198.646f, 5.439f)
                    curveTo(198.928f, 5.346f, 199.235f, 5.368f, 199.5f, 5.5f)
                    curveTo(199.765f, 5.633f, 199.967f, 5.865f, 200.061f, 6.147f)
                    curveTo(200.154f, 6.428f, 200.133f, 6.735f, 200.0f, 7.0f)
                    curveTo(200.265f, 7.133f, 200.467f, 7.365f, 200.561f, 7.646f)
                    curveTo(200.654f, 7.928f, 200.632f, 8.235f, 200.5f, 8.5f)
                    curveTo(200.367f, 8.765f, 200.135f, 8.967f, 199.853f, 9.061f)
                    curveTo(199.572f, 9.154f, 199.265f, 9.133f, 199.0f, 9.0f)
                    lineTo(164.0f, 12.0f)
                    curveTo(163.735f, 12.0f, 163.48f, 11.895f, 163.293f, 11.707f)
                    curveTo(163.105f, 11.52f, 163.0f, 11.265f, 163.0f, 11.0f)
                    close()
                    moveTo(163.0f, 20.0f)
                    curveTo(163.0f, 19.735f, 163.105f, 19.48f, 163.293f, 19.293f)
                    curveTo(163.48f, 19.105f, 163.735f, 19.0f, 164.0f, 19.0f)
                    lineTo(199.0f, 15.0f)
                    curveTo(199.265f, 15.0f, 199.52f, 15.105f, 199.707f, 15.293f)
                    curveTo(199.895f, 15.48f, 200.0f, 15.735f, 200.0f, 16.0f)
                    curveTo(200.265f, 16.133f, 200.467f, 16.365f, 200.561f, 16.646f)
                    curveTo(200.654f, 16.928f, 200.632f, 17.235f, 200.5f, 17.5f)
                    curveTo(200.367f, 17.765f, 200.135f, 17.967f, 199.853f, 18.061f)
                    curveTo(199.572f, 18.154f, 199.265f, 18.133f, 199.0f, 18.0f)
                    lineTo(164.0f, 21.0f)
                    curveTo(163.735f, 21.0f, 163.48f, 20.895f, 163.293f, 20.707f)
                    curveTo(163.105f, 20.52f, 163.0f, 20.265f, 163.0f, 20.0f)
                    close()
                    moveTo(163.0f, 29.0f)
                    curveTo(163.0f, 28.735f, 163.105f, 28.48f, 163.293f, 28.293f)
                    curveTo(163.48f, 28.105f, 163.735f, 28.0f, 164.0f, 28.0f)
                    lineTo(199.0f, 24.0f)
                    curveTo(199.265f, 24.0f, 199.52f, 24.105f, 199.707f, 24.293f)
                    curveTo(199.895f, 24.48f, 200.0f, 24.735f, 200.0f, 25.0f)
                    curveTo(200.265f, 25.133f, 200.467f, 25.365f, 200.561f, 25.646f)
                    curveTo(200.654f, 25.928f, 200.632f, 26.235f, 200.5f, 26.5f)
                    curveTo(200.367f, 26.765f, 200.135f, 26.967f, 199.853f, 27.061f)
                    curveTo(199.572f, 27.154f, 199.265f, 27.133f, 199.0f, 27.0f)
                    lineTo(165.0f, 30.0f)
                    curveTo(164.867f, 30.265f, 164.635f, 30.467f, 164.354f, 30.561f)
                    curveTo(164.072f, 30.654f, 163.765f, 30.632f, 163.5f, 30.5f)
                    curveTo(163.235f, 30.367f, 163.033f, 30.135f, 162.939f, 29.853f)
                    curveTo(162.846f, 29.572f, 162.867f, 29.265f, 163.0f, 29.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    // NonZero is used from here on. For a single loop that does not cross itself,
                    // NonZero and EvenOdd fill the same area. This bar runs from (282.594,
                    // 158.627) to (364.953, 142.618), is about 6 units thick, and ends with curves
                    // on both sides. It lies on the earlier shape spanning x 272 to 377.
                    moveTo(282.594f, 158.627f)
                    lineTo(364.953f, 142.618f)
                    curveTo(365.47f, 142.518f, 366.004f, 142.555f, 366.502f, 142.727f)
                    curveTo(367.0f, 142.898f, 367.444f, 143.198f, 367.789f, 143.595f)
                    curveTo(368.135f, 143.992f, 368.37f, 144.474f, 368.47f, 144.991f)
                    lineTo(368.489f, 145.089f)
                    curveTo(368.59f, 145.606f, 368.552f, 146.14f, 368.381f, 146.638f)
                    curveTo(368.209f, 147.136f, 367.91f, 147.58f, 367.513f, 147.925f)
                    curveTo(367.115f, 148.271f, 366.634f, 148.506f, 366.117f, 148.606f)
                    lineTo(283.758f, 164.615f)
                    curveTo(283.241f, 164.716f, 282.707f, 164.678f, 282.209f, 164.507f)
                    curveTo(281.711f, 164.335f, 281.267f, 164.036f, 280.922f, 163.638f)
                    curveTo(280.576f, 163.241f, 280.341f, 162.759f, 280.241f, 162.243f)
                    lineTo(280.222f, 162.144f)
                    curveTo(280.07f, 161.364f, 280.235f, 160.554f, 280.68f, 159.894f)
                    curveTo(281.124f, 159.235f, 281.814f, 158.779f, 282.594f, 158.627f)
                }
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    // This is a closed loop of eight curves around (360.8, 90.7), spanning x 353
                    // to 368.6 and y 83 to 98.4, so the radius is about 7.8 horizontally and 7.7
                    // vertically. Each control point lies about 2.068 units from its end point,
                    // which is 7.8 × 0.265.
                    moveTo(360.8f, 83.0f)
                    curveTo(358.732f, 83.0f, 356.747f, 83.812f, 355.285f, 85.255f)
                    curveTo(353.822f, 86.699f, 353.0f, 88.659f, 353.0f, 90.7f)
                    curveTo(353.0f, 92.741f, 353.822f, 94.701f, 355.285f, 96.145f)
                    curveTo(356.747f, 97.588f, 358.732f, 98.4f, 360.8f, 98.4f)
                    curveTo(362.868f, 98.4f, 364.853f, 97.588f, 366.315f, 96.145f)
                    curveTo(367.778f, 94.701f, 368.6f, 92.741f, 368.6f, 90.7f)
                    curveTo(368.6f, 88.659f, 367.778f, 86.699f, 366.315f, 85.255f)
                    curveTo(364.853f, 83.812f, 362.868f, 83.0f, 360.8f, 83.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    // This is the same loop shifted by (-11, +2), centred at (349.8, 92.7). It
                    // overlaps the previous loop, but as a separate path in the same opaque color,
                    // the shared area simply appears once.
                    moveTo(349.8f, 85.0f)
                    curveTo(347.732f, 85.0f, 345.747f, 85.812f, 344.285f, 87.255f)
                    curveTo(342.822f, 88.699f, 342.0f, 90.659f, 342.0f, 92.7f)
                    curveTo(342.0f, 94.741f, 342.822f, 96.701f, 344.285f, 98.145f)
                    curveTo(345.747f, 99.588f, 347.732f, 100.4f, 349.8f, 100.4f)
                    curveTo(351.868f, 100.4f, 353.853f, 99.588f, 355.315f, 98.145f)
                    curveTo(356.778f, 96.701f, 357.6f, 94.741f, 357.6f, 92.7f)
                    curveTo(357.6f, 90.659f, 356.778f, 88.699f, 355.315f, 87.255f)
                    curveTo(353.853f, 85.812f, 351.868f, 85.0f, 349.8f, 85.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    // This is a circle centred at (253, 55.9) with radius 15.9: the top is at y 40
                    // and the bottom at y 71.8. It is drawn as ten curves of 36 degrees each. For
                    // example, the end point (237.783, 50.987) lies 15.2 left and 4.9 up from the
                    // centre, which is 18 degrees above horizontal.
                    moveTo(253.0f, 40.0f)
                    curveTo(249.622f, 40.0f, 246.329f, 41.063f, 243.595f, 43.037f)
                    curveTo(240.862f, 45.01f, 238.827f, 47.794f, 237.783f, 50.987f)
                    curveTo(236.739f, 54.18f, 236.739f, 57.62f, 237.783f, 60.813f)
                    curveTo(238.827f, 64.006f, 240.862f, 66.79f, 243.595f, 68.763f)
                    curveTo(246.329f, 70.737f, 249.622f, 71.8f, 253.0f, 71.8f)
                    curveTo(256.378f, 71.8f, 259.671f, 70.737f, 262.405f, 68.763f)
                    curveTo(265.138f, 66.79f, 267.173f, 64.006f, 268.217f, 60.813f)
                    curveTo(269.261f, 57.62f, 269.261f, 54.18f, 268.217f, 50.987f)
                    curveTo(267.173f, 47.794f, 265.138f, 45.01f, 262.405f, 43.037f)
                    curveTo(259.671f, 41.063f, 256.378f, 40.0f, 253.0f, 40.0f)
                    close()
                }
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    // This bar runs from (200.636, 128.925) to (303.045, 119.965). That is 102.4
                    // units across and 8.96 units up, so the bar slopes gently. Its ends are short
                    // curves, and it is about 6.9 units thick, measured from (303.045, 119.965) to
                    // (303.647, 126.839). Its bounds lie within the shape spanning x 176 to 326,
                    // which it is painted over.
                    moveTo(200.636f, 128.925f)
                    lineTo(303.045f, 119.965f)
                    curveTo(303.657f, 119.912f, 304.273f, 120.02f, 304.829f, 120.28f)
                    curveTo(305.386f, 120.539f, 305.865f, 120.941f, 306.217f, 121.444f)
                    curveTo(306.57f, 121.948f, 306.783f, 122.535f, 306.837f, 123.147f)
                    lineTo(306.828f, 123.047f)
                    curveTo(306.882f, 123.659f, 306.773f, 124.275f, 306.514f, 124.831f)
                    curveTo(306.254f, 125.388f, 305.852f, 125.867f, 305.349f, 126.219f)
                    curveTo(304.846f, 126.572f, 304.259f, 126.785f, 303.647f, 126.839f)
                    lineTo(201.238f, 135.799f)
                    curveTo(200.626f, 135.852f, 200.01f, 135.744f, 199.454f, 135.484f)
                    curveTo(198.897f, 135.224f, 198.418f, 134.823f, 198.066f, 134.319f)
                    curveTo(197.713f, 133.816f, 197.5f, 133.229f, 197.446f, 132.617f)
                    lineTo(197.455f, 132.717f)
                    curveTo(197.401f, 132.105f, 197.51f, 131.489f, 197.769f, 130.932f)
                    curveTo(198.029f, 130.376f, 198.431f, 129.897f, 198.934f, 129.544f)
                    curveTo(199.437f, 129.192f, 200.024f, 128.978f, 200.636f, 128.925f)
                }
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    // This and the next two paths repeat the same bar shape. Their start points
                    // have y 115.916, 102.99 and 90.064, so the bars sit about 12.9 to 13 units
                    // apart, leaving roughly 6 units between bars.
                    moveTo(200.592f, 115.916f)
                    lineTo(303.001f, 106.956f)
                    curveTo(303.926f, 106.875f, 304.845f, 107.165f, 305.556f, 107.762f)
                    curveTo(306.267f, 108.358f, 306.712f, 109.213f, 306.793f, 110.138f)
                    lineTo(306.784f, 110.038f)
                    curveTo(306.838f, 110.65f, 306.729f, 111.266f, 306.47f, 111.822f)
                    curveTo(306.21f, 112.379f, 305.808f, 112.858f, 305.305f, 113.21f)
                    curveTo(304.802f, 113.563f, 304.215f, 113.776f, 303.603f, 113.83f)
                    lineTo(201.194f, 122.79f)
                    curveTo(200.269f, 122.87f, 199.35f, 122.58f, 198.639f, 121.984f)
                    curveTo(197.928f, 121.388f, 197.483f, 120.532f, 197.402f, 119.608f)
                    lineTo(197.411f, 119.707f)
                    curveTo(197.357f, 119.096f, 197.466f, 118.48f, 197.725f, 117.923f)
                    curveTo(197.985f, 117.367f, 198.387f, 116.888f, 198.89f, 116.535f)
                    curveTo(199.393f, 116.183f, 199.98f, 115.969f, 200.592f, 115.916f)
                }
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(200.639f, 102.99f)
                    lineTo(303.048f, 94.03f)
                    curveTo(303.66f, 93.977f, 304.276f, 94.085f, 304.832f, 94.345f)
                    curveTo(305.389f, 94.605f, 305.868f, 95.006f, 306.22f, 95.51f)
                    curveTo(306.573f, 96.013f, 306.786f, 96.6f, 306.84f, 97.212f)
                    lineTo(306.831f, 97.112f)
                    curveTo(306.885f, 97.724f, 306.776f, 98.34f, 306.517f, 98.897f)
                    curveTo(306.257f, 99.453f, 305.855f, 99.932f, 305.352f, 100.285f)
                    curveTo(304.849f, 100.637f, 304.262f, 100.851f, 303.65f, 100.904f)
                    lineTo(201.241f, 109.864f)
                    curveTo(200.629f, 109.917f, 200.013f, 109.809f, 199.456f, 109.549f)
                    curveTo(198.9f, 109.29f, 198.421f, 108.888f, 198.069f, 108.385f)
                    curveTo(197.716f, 107.881f, 197.503f, 107.294f, 197.449f, 106.682f)
                    lineTo(197.458f, 106.782f)
                    curveTo(197.404f, 106.17f, 197.513f, 105.554f, 197.772f, 104.998f)
                    curveTo(198.032f, 104.441f, 198.434f, 103.962f, 198.937f, 103.61f)
                    curveTo(199.44f, 103.257f, 200.027f, 103.044f, 200.639f, 102.99f)
                }
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                        pathFillType = NonZero) {
                    moveTo(200.686f, 90.064f)
                    lineTo(303.095f, 81.105f)
                    curveTo(304.019f, 81.024f, 304.939f, 81.314f, 305.65f, 81.91f)
                    curveTo(306.361f, 82.507f, 306.806f, 83.362f, 306.887f, 84.286f)
                    lineTo(306.878f, 84.187f)
                    curveTo(306.932f, 84.799f, 306.823f, 85.414f, 306.563f, 85.971f)
                    curveTo(306.304f, 86.528f, 305.902f, 87.007f, 305.399f, 87.359f)
                    curveTo(304.896f, 87.711f, 304.308f, 87.925f, 303.696f, 87.979f)
                    lineTo(201.288f, 96.938f)
                    curveTo(200.363f, 97.019f, 199.444f, 96.729f, 198.733f, 96.133f)
                    curveTo(198.022f, 95.536f, 197.577f, 94.681f, 197.496f, 93.757f)
                    lineTo(197.505f, 93.856f)
                    curveTo(197.451f, 93.244f, 197.56f, 92.629f, 197.819f, 92.072f)
                    curveTo(198.079f, 91.515f, 198.481f, 91.036f, 198.984f, 90.684f)
                    curveTo(199.487f, 90.332f, 200.074f, 90.118f, 200.686f, 90.064f)
                }
            }
        }
        .build()
        // This returns the value just stored. The field is read again rather than held in a local,
        // so the !! repeats the non-null assertion for the same smart-cast reason as above.
        return _SaveYourFirstItem!!
    }

/**
 * This file-private field caches the built vector. It is null until the first getter call and then
 * holds that instance, since nothing in this file resets it. Being private, only the getter above
 * can write it.
 */
private var _SaveYourFirstItem: ImageVector? = null
