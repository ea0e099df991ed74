/*
 * Builds a single 541 by 600 vector illustration for Compose, made only of filled outlines, and
 * caches it. The extension property is the only entry point. On first read it runs
 * ImageVector.Builder, adds an empty group and then a group holding every path, and stores the
 * result in a file-private field; later reads return that field directly. Each path has an opaque
 * solid fill, uses the non-zero winding rule and has no stroke. Paths are painted in the order
 * they are added, so later outlines cover earlier ones where they overlap. Many outlines meet at
 * exactly shared coordinates, so moving a vertex in one path usually means moving the matching
 * vertex in its neighbour.
 */
package com.jallevo.pass.illustrations

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.pass.PCloudPassIllustrations

/**
 * Holds the built vector after the property is first read; null means it has not been built yet.
 * It is a top-level private variable rather than a member, so one instance serves every caller of
 * the getter, and nothing in this file ever resets it.
 */
private var _WelcomeSlide4: ImageVector? = null

/**
 * Getter-only extension property whose body never reads its receiver, so every receiver gets the
 * same cached ImageVector. The first call pays for constructing all of the path data; each later
 * call costs only a null check and a field read. Callers that draw it at another size get it
 * scaled through the viewport set up below.
 */
public val PCloudPassIllustrations.WelcomeSlide4: ImageVector
    get() {
        // Fast path: once the field is set it is returned without rebuilding, so repeated reads
        // hand back the very same object rather than equal copies.
        if (_WelcomeSlide4 != null) {
            return _WelcomeSlide4!!
        }
        // Default size and viewport use the same numbers, so at the default size one viewport unit
        // maps to exactly one dp. Drawn 270.5 dp wide, for example, each unit becomes 0.5 dp
        // horizontally. The artwork fills this box exactly: coordinates reach x = 0, x = 541, y =
        // 0 and y = 600. Shrinking the viewport would therefore push shapes past its edges, and
        // enlarging it would leave an empty margin.
        _WelcomeSlide4 = ImageVector.Builder(
            name = "WelcomeSlide4",
            defaultWidth = 541.0.dp,
            defaultHeight = 600.0.dp,
            viewportWidth = 541.0f,
            viewportHeight = 600.0f,
        ).apply {
            group {
            }
            group {
                // Every path in this group uses the same settings. Each has a non-zero winding
                // fill and a solid colour given as a packed ARGB literal whose leading FF byte is
                // full alpha. Each also has fillAlpha 1, so opacity is not reduced further, and a
                // null stroke. With no stroke brush only the interior is painted; the width, cap,
                // join and miter values matter only if a stroke brush is supplied. The same colour
                // literal is repeated across several paths, so changing one shade means editing
                // each copy.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF149AA9)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // A single closed outline drawn as a thick arch. It runs up the outer edge
                    // from (109,449), over the top and down the right side to (271,399). It then
                    // steps inward to (245,407) and returns along the inner edge to (135,442).
                    // Because one subpath traces both edges, no hole or winding trick is involved;
                    // the thickness comes only from the gap between the outer and inner edges.
                    moveTo(x = 109.0f, y = 449.0f)
                    lineTo(x = 87.0f, y = 368.0f)
                    // Five chained cubics form the outer edge, each starting where the previous
                    // one ended. At most joints the control points are mirrored about the joint,
                    // which keeps the turn smooth. For example, (83.201,337.838) and
                    // (91.689,308.646) sit exactly 4.244 and 14.596 units on either side of
                    // (87.445,323.242).
                    curveTo(x1 = 83.047f, y1 = 353.323f, x2 = 83.201f, y2 = 337.838f, x3 = 87.445f,
                        y3 = 323.242f)
                    curveTo(x1 = 91.689f, y1 = 308.646f, x2 = 99.862f, y2 = 295.492f, x3 = 111.068f,
                        y3 = 285.223f)
                    curveTo(x1 = 122.275f, y1 = 274.953f, x2 = 136.09f, y2 = 267.957f, x3 = 151.0f,
                        y3 = 265.0f)
                    curveTo(x1 = 168.049f, y1 = 261.325f, x2 = 185.83f, y2 = 263.115f, x3 = 201.804f,
                        y3 = 270.115f)
                    curveTo(x1 = 217.778f, y1 = 277.114f, x2 = 231.146f, y2 = 288.974f, x3 = 240.0f,
                        y3 = 304.0f)
                    // A straight run goes from (240,304) down to (257,355). The following cubic
                    // has control points within 0.05 units of the one-third and two-thirds points
                    // of the chord to (271,399), for example (261.711,369.652) against
                    // (261.667,369.667), so it draws as a practically straight continuation.
                    lineTo(x = 257.0f, y = 355.0f)
                    curveTo(x1 = 261.711f, y1 = 369.652f, x2 = 266.378f, y2 = 384.319f, x3 = 271.0f,
                        y3 = 399.0f)
                    // These two lines cross from the outer edge to the inner edge. The step from
                    // (271,399) to (245,407) is about 27.2 units long (the square root of 26² +
                    // 8²), which sets the arch's thickness at this end.
                    lineTo(x = 245.0f, y = 407.0f)
                    lineTo(x = 217.0f, y = 317.0f)
                    // The inner edge's top is three cubics that mirror each other about x = 168.5.
                    // The end points 217 and 120 average to 168.5, as do the middle points 187.467
                    // and 149.533, which also share y = 293.194. Every control pair sums to 337 as
                    // well, so editing one side without the other makes this curve lopsided.
                    curveTo(x1 = 210.164f, y1 = 305.928f, x2 = 199.738f, y2 = 297.524f, x3 = 187.467f,
                        y3 = 293.194f)
                    curveTo(x1 = 175.196f, y1 = 288.864f, x2 = 161.804f, y2 = 288.864f, x3 = 149.533f,
                        y3 = 293.194f)
                    curveTo(x1 = 137.262f, y1 = 297.524f, x2 = 126.836f, y2 = 305.928f, x3 = 120.0f,
                        y3 = 317.0f)
                    // Two more cubics carry the inner edge from (120,317) down to (113,361), where
                    // the straight run toward the arch's lower left end begins.
                    curveTo(x1 = 115.885f, y1 = 323.465f, x2 = 113.14f, y2 = 330.706f, x3 = 111.936f,
                        y3 = 338.274f)
                    curveTo(x1 = 110.732f, y1 = 345.842f, x2 = 111.094f, y2 = 353.577f, x3 = 113.0f,
                        y3 = 361.0f)
                    // The last step back to (109,449) crosses the arch in about 26.9 units (the
                    // square root of 26² + 7²), close to the 27.2 at the other end. It lands
                    // exactly on the start point, so the outline is closed without a close() call.
                    lineTo(x = 135.0f, y = 442.0f)
                    lineTo(x = 109.0f, y = 449.0f)
                }
                // Drawn just before the next path, which also starts at (116,418). Where the two
                // overlap, the next path's colour covers this one, and only the part of this shape
                // outside it stays visible.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF149AA9)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 116.0f, y = 418.0f)
                    lineTo(x = 85.0f, y = 433.0f)
                    // The first control point equals the current point (85,433), so the curve
                    // leaves heading toward the second control point (114,634). That control lies
                    // below the 600-unit bottom edge, but the curve never reaches it. Its y peaks
                    // at about 591.3 near t = 0.88, so the shape stays on the canvas.
                    curveTo(x1 = 85.0f, y1 = 433.0f, x2 = 114.0f, y2 = 634.0f, x3 = 251.0f, y3 = 583.0f)
                    // The line back to (116,418) closes the region; the fill would join these ends
                    // implicitly even without it.
                    lineTo(x = 116.0f, y = 418.0f)
                }
                // Region painted before the two-subpath band that follows, which sits on top of
                // it. Its second curve's control point at y = 627 also lies past the bottom edge,
                // while the curve itself stays above roughly y = 584.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF17BED0)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 116.0f, y = 418.0f)
                    lineTo(x = 286.0f, y = 378.0f)
                    // The first control point equals the start (286,378), so this edge leaves
                    // toward (397,525) before swinging back to (271,576).
                    curveTo(x1 = 286.0f, y1 = 378.0f, x2 = 397.0f, y2 = 525.0f, x3 = 271.0f, y3 = 576.0f
                    )
                    // The second control point and the end point both equal (116,418), the path's
                    // start. The outline therefore arrives there along the direction from
                    // (145,627) and is closed without a close() call.
                    curveTo(x1 = 145.0f, y1 = 627.0f, x2 = 116.0f, y2 = 418.0f, x3 = 116.0f, y3 =
                        418.0f)
                }
                // Two subpaths wound in opposite directions. The first (148,436 to 206,547 to
                // 302,508 to 272,408 and back) runs left, bottom, right, top; the second runs
                // bottom, left, top, right. Under the non-zero rule, a point inside both gets
                // windings of +1 and −1, which cancel, so the inner area is left unpainted. Only a
                // band about 4 to 5 units wide is filled: x 143 against 148 on the left, 306
                // against 302 on the right. Reversing either subpath would fill the whole area.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFFFFFFE)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 148.0f, y = 436.0f)
                    curveTo(x1 = 150.0f, y1 = 449.0f, x2 = 164.0f, y2 = 523.0f, x3 = 206.0f, y3 =
                        547.0f)
                    curveTo(x1 = 222.0f, y1 = 556.0f, x2 = 240.0f, y2 = 557.0f, x3 = 261.0f, y3 =
                        549.0f)
                    curveTo(x1 = 283.0f, y1 = 540.0f, x2 = 297.0f, y2 = 526.0f, x3 = 302.0f, y3 =
                        508.0f)
                    curveTo(x1 = 313.0f, y1 = 467.0f, x2 = 278.0f, y2 = 416.0f, x3 = 272.0f, y3 =
                        408.0f)
                    // Closes the first subpath back to (148,436) before the following moveTo
                    // starts the second one.
                    close()
                    // The second, enclosing subpath. Its direction is what turns the first subpath
                    // into a hole, so any edit must keep it running opposite to the first.
                    moveTo(x = 233.0f, y = 558.0f)
                    curveTo(x1 = 222.466f, y1 = 558.06f, x2 = 212.106f, y2 = 555.297f, x3 = 203.0f,
                        y3 = 550.0f)
                    curveTo(x1 = 179.0f, y1 = 536.0f, x2 = 164.0f, y2 = 506.0f, x3 = 156.0f, y3 =
                        482.0f)
                    curveTo(x1 = 150.288f, y1 = 466.748f, x2 = 145.938f, y2 = 451.02f, x3 = 143.0f,
                        y3 = 435.0f)
                    // A 2-unit vertical step leads into the straight top edge from (143,433) to
                    // (274,403). Another 2-unit step down to (274,405) follows, where the cubics
                    // of the right side begin.
                    lineTo(x = 143.0f, y = 433.0f)
                    lineTo(x = 274.0f, y = 403.0f)
                    lineTo(x = 274.0f, y = 405.0f)
                    curveTo(x1 = 282.065f, y1 = 415.640f, x2 = 289.097f, y2 = 427.025f, x3 = 295.0f,
                        y3 = 439.0f)
                    curveTo(x1 = 304.0f, y1 = 457.0f, x2 = 313.0f, y2 = 485.0f, x3 = 306.0f, y3 =
                        509.0f)
                    curveTo(x1 = 301.0f, y1 = 528.0f, x2 = 286.0f, y2 = 543.0f, x3 = 262.0f, y3 =
                        552.0f)
                    curveTo(x1 = 252.805f, y1 = 555.833f, x2 = 242.961f, y2 = 557.870f, x3 = 233.0f,
                        y3 = 558.0f)
                    close()
                }
                // Added after the band, so it paints on top of both the band and the region
                // beneath it wherever they overlap.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF149AA9)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // A closed outline: a rounded top from (215,440) around to (242,484), a
                    // straight spur down to (260,513), a flat base across to (224,524), a straight
                    // rise to (224,488) and a curve back up to the start.
                    moveTo(x = 215.0f, y = 440.0f)
                    curveTo(x1 = 236.0f, y1 = 432.0f, x2 = 252.0f, y2 = 464.0f, x3 = 242.0f, y3 =
                        484.0f)
                    lineTo(x = 260.0f, y = 513.0f)
                    lineTo(x = 224.0f, y = 524.0f)
                    lineTo(x = 224.0f, y = 488.0f)
                    curveTo(x1 = 206.0f, y1 = 480.0f, x2 = 194.0f, y2 = 447.0f, x3 = 215.0f, y3 =
                        440.0f)
                    close()
                }
                // The points (310,40), (309,34), (307,31) and (312,43) are also vertices of the
                // later path in the same colour that starts at (310,40). The two fill neighbouring
                // pieces, so their edges only line up while those points match.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF17BED0)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 316.0f, y = 40.0f)
                    // The outer arc is four cubics. The points (317.85,35.504), (315.986,31.014)
                    // and (311.496,29.15) all lie about 6.35 units from (311.5,35.5), as do the
                    // start (316,40) and the end (307,31).
                    curveTo(x1 = 317.187f, y1 = 38.806f, x2 = 317.852f, y2 = 37.188f, x3 = 317.85f,
                        y3 = 35.504f)
                    curveTo(x1 = 317.847f, y1 = 33.82f, x2 = 317.176f, y2 = 32.205f, x3 = 315.986f,
                        y3 = 31.014f)
                    curveTo(x1 = 314.795f, y1 = 29.824f, x2 = 313.18f, y2 = 29.153f, x3 = 311.496f,
                        y3 = 29.150f)
                    curveTo(x1 = 309.812f, y1 = 29.148f, x2 = 308.194f, y2 = 29.813f, x3 = 307.0f,
                        y3 = 31.0f)
                    lineTo(x = 309.0f, y = 34.0f)
                    // After a short line inward to (309,34), the inner arc returns to (310,40).
                    // Points such as (312.207,35.594) and (311.673,39.136) lie about 3.05 units
                    // from (309.5,37).
                    curveTo(x1 = 309.634f, y1 = 33.892f, x2 = 310.287f, y2 = 33.988f, x3 = 310.863f,
                        y3 = 34.275f)
                    curveTo(x1 = 311.439f, y1 = 34.561f, x2 = 311.910f, y2 = 35.023f, x3 = 312.207f,
                        y3 = 35.594f)
                    curveTo(x1 = 312.504f, y1 = 36.165f, x2 = 312.613f, y2 = 36.816f, x3 = 312.517f,
                        y3 = 37.452f)
                    curveTo(x1 = 312.421f, y1 = 38.088f, x2 = 312.126f, y2 = 38.678f, x3 = 311.673f,
                        y3 = 39.136f)
                    curveTo(x1 = 311.221f, y1 = 39.594f, x2 = 310.635f, y2 = 39.896f, x3 = 310.0f,
                        y3 = 40.0f)
                    lineTo(x = 312.0f, y = 43.0f)
                    curveTo(x1 = 312.372f, y1 = 42.707f, x2 = 312.707f, y2 = 42.372f, x3 = 313.0f,
                        y3 = 42.0f)
                    // From (313,42) a run of straight lines zigzags out through (319,48),
                    // (315,51), (318,54) and (322,57) to (327,51). It then returns to the start
                    // (316,40), so the outline closes on its last point.
                    lineTo(x = 319.0f, y = 48.0f)
                    lineTo(x = 315.0f, y = 51.0f)
                    lineTo(x = 318.0f, y = 54.0f)
                    lineTo(x = 321.0f, y = 50.0f)
                    lineTo(x = 322.0f, y = 52.0f)
                    lineTo(x = 319.0f, y = 55.0f)
                    lineTo(x = 322.0f, y = 57.0f)
                    lineTo(x = 327.0f, y = 51.0f)
                    lineTo(x = 316.0f, y = 40.0f)
                }
                // Its points (285,40), (286,34), (288,32) and (285,43) are also vertices of the
                // later path in this colour that starts at (288,32). The edges of the two meet
                // there, so a vertex moved here must be moved there too.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFFB9300)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // Traces a small curve from (285,40) round through (282,38), (284,34) and
                    // (286,34) out to (288,32). It then bends back around the far side through
                    // (282,31) and (279,39) to (280,42).
                    moveTo(x = 285.0f, y = 40.0f)
                    curveTo(x1 = 284.351f, y1 = 40.037f, x2 = 283.707f, y2 = 39.862f, x3 = 283.166f,
                        y3 = 39.501f)
                    curveTo(x1 = 282.625f, y1 = 39.140f, x2 = 282.216f, y2 = 38.613f, x3 = 282.0f,
                        y3 = 38.0f)
                    curveTo(x1 = 281.792f, y1 = 37.475f, x2 = 281.736f, y2 = 36.903f, x3 = 281.839f,
                        y3 = 36.348f)
                    curveTo(x1 = 281.942f, y1 = 35.793f, x2 = 282.199f, y2 = 35.278f, x3 = 282.582f,
                        y3 = 34.863f)
                    curveTo(x1 = 282.964f, y1 = 34.447f, x2 = 283.456f, y2 = 34.148f, x3 = 284.0f,
                        y3 = 34.0f)
                    curveTo(x1 = 284.647f, y1 = 33.771f, x2 = 285.353f, y2 = 33.771f, x3 = 286.0f,
                        y3 = 34.0f)
                    curveTo(x1 = 286.602f, y1 = 33.272f, x2 = 287.272f, y2 = 32.602f, x3 = 288.0f,
                        y3 = 32.0f)
                    curveTo(x1 = 287.14f, y1 = 31.393f, x2 = 286.153f, y2 = 30.987f, x3 = 285.114f,
                        y3 = 30.814f)
                    curveTo(x1 = 284.075f, y1 = 30.641f, x2 = 283.011f, y2 = 30.705f, x3 = 282.0f,
                        y3 = 31.0f)
                    curveTo(x1 = 281.030f, y1 = 31.433f, x2 = 280.192f, y2 = 32.116f, x3 = 279.572f,
                        y3 = 32.979f)
                    curveTo(x1 = 278.952f, y1 = 33.842f, x2 = 278.572f, y2 = 34.854f, x3 = 278.472f,
                        y3 = 35.912f)
                    curveTo(x1 = 278.371f, y1 = 36.970f, x2 = 278.554f, y2 = 38.036f, x3 = 279.0f,
                        y3 = 39.0f)
                    curveTo(x1 = 279.059f, y1 = 40.071f, x2 = 279.404f, y2 = 41.107f, x3 = 280.0f,
                        y3 = 42.0f)
                    // After the curve, a straight polyline runs down to (274,56) and (281,59),
                    // steps through a notch of 1- and 2-unit moves and climbs to (284,43). Two
                    // small cubics then return to (285,40); because the end equals the start, the
                    // outline closes without close().
                    lineTo(x = 274.0f, y = 56.0f)
                    lineTo(x = 281.0f, y = 59.0f)
                    lineTo(x = 282.0f, y = 57.0f)
                    lineTo(x = 280.0f, y = 56.0f)
                    lineTo(x = 281.0f, y = 54.0f)
                    lineTo(x = 282.0f, y = 55.0f)
                    lineTo(x = 284.0f, y = 52.0f)
                    lineTo(x = 280.0f, y = 50.0f)
                    lineTo(x = 284.0f, y = 43.0f)
                    curveTo(x1 = 284.333f, y1 = 43.024f, x2 = 284.667f, y2 = 43.024f, x3 = 285.0f,
                        y3 = 43.0f)
                    curveTo(x1 = 284.9f, y1 = 42.003f, x2 = 284.9f, y2 = 40.997f, x3 = 285.0f, y3 =
                        40.0f)
                }
                // Meets the later path in this colour that starts at (295,44) at the points
                // (297,36), (297,39), (296,45) and (294,48). Both must be edited together to keep
                // their edges touching.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF39BA74)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // Curves from (302,46) round to (297,36). The next cubic, to (297,39), has
                    // control points only 0.072 units off the straight line, so it draws as an
                    // almost straight vertical step.
                    moveTo(x = 302.0f, y = 46.0f)
                    curveTo(x1 = 302.81f, y1 = 45.104f, x2 = 303.332f, y2 = 43.984f, x3 = 303.495f,
                        y3 = 42.787f)
                    curveTo(x1 = 303.659f, y1 = 41.591f, x2 = 303.457f, y2 = 40.372f, x3 = 302.917f,
                        y3 = 39.291f)
                    curveTo(x1 = 302.377f, y1 = 38.211f, x2 = 301.523f, y2 = 37.318f, x3 = 300.467f,
                        y3 = 36.731f)
                    curveTo(x1 = 299.412f, y1 = 36.144f, x2 = 298.203f, y2 = 35.889f, x3 = 297.0f,
                        y3 = 36.0f)
                    curveTo(x1 = 297.072f, y1 = 36.999f, x2 = 297.072f, y2 = 38.001f, x3 = 297.0f,
                        y3 = 39.0f)
                    curveTo(x1 = 297.635f, y1 = 39.104f, x2 = 298.221f, y2 = 39.406f, x3 = 298.673f,
                        y3 = 39.864f)
                    curveTo(x1 = 299.126f, y1 = 40.322f, x2 = 299.421f, y2 = 40.912f, x3 = 299.517f,
                        y3 = 41.548f)
                    curveTo(x1 = 299.613f, y1 = 42.184f, x2 = 299.504f, y2 = 42.835f, x3 = 299.207f,
                        y3 = 43.406f)
                    curveTo(x1 = 298.91f, y1 = 43.977f, x2 = 298.439f, y2 = 44.439f, x3 = 297.863f,
                        y3 = 44.725f)
                    curveTo(x1 = 297.287f, y1 = 45.012f, x2 = 296.634f, y2 = 45.108f, x3 = 296.0f,
                        y3 = 45.0f)
                    curveTo(x1 = 295.413f, y1 = 46.051f, x2 = 294.744f, y2 = 47.054f, x3 = 294.0f,
                        y3 = 48.0f)
                    curveTo(x1 = 294.662f, y1 = 48.112f, x2 = 295.338f, y2 = 48.112f, x3 = 296.0f,
                        y3 = 48.0f)
                    // Straight segments from (296,48) form a stem down to (297,58) and a zigzag
                    // spanning x 294 to 302 and y 58 to 67, rising again to (300,48). The final
                    // cubic returns to the start (302,46).
                    lineTo(x = 297.0f, y = 58.0f)
                    lineTo(x = 295.0f, y = 58.0f)
                    lineTo(x = 296.0f, y = 62.0f)
                    lineTo(x = 298.0f, y = 61.0f)
                    lineTo(x = 298.0f, y = 63.0f)
                    lineTo(x = 294.0f, y = 64.0f)
                    lineTo(x = 294.0f, y = 67.0f)
                    lineTo(x = 302.0f, y = 66.0f)
                    lineTo(x = 300.0f, y = 48.0f)
                    curveTo(x1 = 300.816f, y1 = 47.502f, x2 = 301.502f, y2 = 46.816f, x3 = 302.0f,
                        y3 = 46.0f)
                }
                // A ring built from two subpaths with opposite directions. The first is a circle
                // of radius 15 about (297,26) running top, left, bottom, right. The second is a
                // larger loop running bottom, left, top, right. With the non-zero rule the
                // windings inside the smaller circle cancel to zero, so only the band between the
                // loops is painted. Reversing either loop would fill the whole disc instead.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFB3E0D0)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // Each of the eight cubics covers 45 degrees. End points such as
                    // (286.393,15.393) sit 15·cos45 ≈ 10.607 from the centre on each axis. Control
                    // points sit 3.977 units along the tangent, matching the usual 4/3·tan(θ/4)·r
                    // = 0.2652·15 ≈ 3.978 for a 45-degree arc. Resizing keeps that factor: a
                    // radius of 10 would need offsets of about 2.652.
                    moveTo(x = 297.0f, y = 11.0f)
                    curveTo(x1 = 293.023f, y1 = 11.0f, x2 = 289.205f, y2 = 12.581f, x3 = 286.393f, y3 =
                        15.393f)
                    curveTo(x1 = 283.581f, y1 = 18.205f, x2 = 282.0f, y2 = 22.023f, x3 = 282.0f, y3 =
                        26.0f)
                    curveTo(x1 = 282.0f, y1 = 29.977f, x2 = 283.581f, y2 = 33.795f, x3 = 286.393f, y3 =
                        36.607f)
                    curveTo(x1 = 289.205f, y1 = 39.419f, x2 = 293.023f, y2 = 41.0f, x3 = 297.0f, y3 =
                        41.0f)
                    curveTo(x1 = 300.977f, y1 = 41.0f, x2 = 304.795f, y2 = 39.419f, x3 = 307.607f, y3 =
                        36.607f)
                    curveTo(x1 = 310.419f, y1 = 33.795f, x2 = 312.0f, y2 = 29.977f, x3 = 312.0f, y3 =
                        26.0f)
                    curveTo(x1 = 312.0f, y1 = 22.023f, x2 = 310.419f, y2 = 18.205f, x3 = 307.607f, y3 =
                        15.393f)
                    curveTo(x1 = 304.795f, y1 = 12.581f, x2 = 300.977f, y2 = 11.0f, x3 = 297.0f, y3 =
                        11.0f)
                    // There is no close() before this moveTo. Starting a new subpath ends the
                    // previous one, which is already closed because its last point equals its
                    // start (297,11).
                    moveTo(x = 297.0f, y = 44.0f)
                    // This loop is not an exact circle. (280.012,25.37) is about 17.0 units from
                    // (297,26), (298.315,8.031) about 18.0 and (316,26) exactly 19. The painted
                    // band is therefore about 2 units thick on the left and 4 on the right.
                    curveTo(x1 = 292.294f, y1 = 43.738f, x2 = 287.875f, y2 = 41.639f, x3 = 284.7f, y3 =
                        38.156f)
                    curveTo(x1 = 281.524f, y1 = 34.674f, x2 = 279.84f, y2 = 30.080f, x3 = 280.012f, y3 =
                        25.370f)
                    curveTo(x1 = 280.184f, y1 = 20.661f, x2 = 282.199f, y2 = 16.202f, x3 = 285.621f,
                        y3 = 12.961f)
                    curveTo(x1 = 289.042f, y1 = 9.719f, x2 = 293.603f, y2 = 7.948f, x3 = 298.315f,
                        y3 = 8.031f)
                    curveTo(x1 = 303.027f, y1 = 8.113f, x2 = 307.523f, y2 = 10.043f, x3 = 310.829f,
                        y3 = 13.402f)
                    curveTo(x1 = 314.135f, y1 = 16.761f, x2 = 315.993f, y2 = 21.287f, x3 = 316.0f, y3 =
                        26.0f)
                    curveTo(x1 = 316.005f, y1 = 29.276f, x2 = 315.116f, y2 = 32.491f, x3 = 313.429f,
                        y3 = 35.299f)
                    curveTo(x1 = 311.741f, y1 = 38.107f, x2 = 309.319f, y2 = 40.402f, x3 = 306.425f,
                        y3 = 41.935f)
                    curveTo(x1 = 303.53f, y1 = 43.468f, x2 = 300.271f, y2 = 44.182f, x3 = 297.0f, y3 =
                        44.0f)
                }
                // A closed polygon that touches the top edge of the viewport at (286,0). Its first
                // point (264,6) is also where the large outline that starts and ends at (264,6)
                // begins, so the two meet there.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFF9B6A8)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 264.0f, y = 6.0f)
                    lineTo(x = 286.0f, y = 0.0f)
                    lineTo(x = 291.0f, y = 9.0f)
                    lineTo(x = 295.0f, y = 9.0f)
                    lineTo(x = 297.0f, y = 13.0f)
                    lineTo(x = 271.0f, y = 17.0f)
                    lineTo(x = 264.0f, y = 6.0f)
                }
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF000000)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 284.0f, y = 9.0f)
                    lineTo(x = 291.0f, y = 9.0f)
                    lineTo(x = 284.0f, y = 9.0f)
                    close()
                }
                // Two separate closed polygons in one path, each begun by its own moveTo. The
                // point (353,600) lies exactly on the bottom edge of the 600-unit viewport, so any
                // lower value would put it past that edge.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF3A3B39)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 347.0f, y = 558.0f)
                    lineTo(x = 353.0f, y = 600.0f)
                    lineTo(x = 327.0f, y = 592.0f)
                    lineTo(x = 338.0f, y = 587.0f)
                    lineTo(x = 333.0f, y = 555.0f)
                    lineTo(x = 347.0f, y = 558.0f)
                    // The second polygon does not overlap the first, so the winding direction of
                    // either one has no effect on what is filled.
                    moveTo(x = 424.0f, y = 555.0f)
                    lineTo(x = 428.0f, y = 596.0f)
                    lineTo(x = 404.0f, y = 590.0f)
                    lineTo(x = 416.0f, y = 583.0f)
                    lineTo(x = 411.0f, y = 555.0f)
                    lineTo(x = 424.0f, y = 555.0f)
                }
                // A single closed outline. Its first point (323,318) is also a vertex of the large
                // outline that starts at (264,6) and of the first triangle in the 0xFFCC395D path.
                // Its inner corner (385,347) is shared with that path's second triangle, which is
                // drawn over this one.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFE73A5E)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 323.0f, y = 318.0f)
                    lineTo(x = 309.0f, y = 438.0f)
                    // This short cubic rounds the turn between two straight runs. It leaves
                    // (309,438) heading toward (308.02,446.334) and reaches (310,463) before the
                    // long straight edge down to (329,563).
                    curveTo(x1 = 308.02f, y1 = 446.334f, x2 = 308.358f, y2 = 454.771f, x3 = 310.0f,
                        y3 = 463.0f)
                    lineTo(x = 329.0f, y = 563.0f)
                    lineTo(x = 350.0f, y = 563.0f)
                    lineTo(x = 348.0f, y = 450.0f)
                    // From (348,450) the edge rises to the inner corner (385,347) and then runs
                    // straight down to (385,442), leaving an inverted-V gap between the two long
                    // downward runs.
                    lineTo(x = 385.0f, y = 347.0f)
                    lineTo(x = 385.0f, y = 442.0f)
                    curveTo(x1 = 384.862f, y1 = 447.020f, x2 = 385.197f, y2 = 452.042f, x3 = 386.0f,
                        y3 = 457.0f)
                    lineTo(x = 407.0f, y = 563.0f)
                    lineTo(x = 431.0f, y = 563.0f)
                    lineTo(x = 425.0f, y = 458.0f)
                    // The first control point equals the current point (425,458), so the edge
                    // leaves toward (459,350) before reaching (445,291). The final line back to
                    // (323,318) closes the outline.
                    curveTo(x1 = 425.0f, y1 = 458.0f, x2 = 459.0f, y2 = 350.0f, x3 = 445.0f, y3 =
                        291.0f)
                    lineTo(x = 323.0f, y = 318.0f)
                }
                // Its start (324,96) is also a vertex of the later quadrilateral in this colour
                // that starts at (335,81), so the two pieces join there.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF625BC7)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 324.0f, y = 96.0f)
                    // The control point equal to the start (324,96) makes the edge leave toward
                    // (276,176) before reaching (280,206). The next cubic's second control point
                    // equals its end (342,200), so that corner is reached along the direction from
                    // (284,236).
                    curveTo(x1 = 324.0f, y1 = 96.0f, x2 = 276.0f, y2 = 176.0f, x3 = 280.0f, y3 = 206.0f
                    )
                    curveTo(x1 = 284.0f, y1 = 236.0f, x2 = 342.0f, y2 = 200.0f, x3 = 342.0f, y3 =
                        200.0f)
                    lineTo(x = 324.0f, y = 96.0f)
                }
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFF9B6A8)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // A closed polygon with one rounded corner: the three cubics below replace the
                    // sharp turn between (352,67) and (355,71).
                    moveTo(x = 366.0f, y = 29.0f)
                    lineTo(x = 361.0f, y = 29.0f)
                    lineTo(x = 350.0f, y = 55.0f)
                    lineTo(x = 354.0f, y = 57.0f)
                    lineTo(x = 352.0f, y = 67.0f)
                    // Each of these three cubics spans only about 1 unit. Their end points
                    // (351.974,68.935) and (353.135,70.483) step the outline round between the
                    // line into (352,67) and the line out of (355,71).
                    curveTo(x1 = 351.778f, y1 = 67.624f, x2 = 351.769f, y2 = 68.305f, x3 = 351.974f,
                        y3 = 68.935f)
                    curveTo(x1 = 352.180f, y1 = 69.565f, x2 = 352.588f, y2 = 70.109f, x3 = 353.135f,
                        y3 = 70.483f)
                    curveTo(x1 = 353.683f, y1 = 70.856f, x2 = 354.339f, y2 = 71.038f, x3 = 355.0f,
                        y3 = 71.0f)
                    lineTo(x = 362.0f, y = 72.0f)
                    lineTo(x = 365.0f, y = 89.0f)
                    lineTo(x = 394.0f, y = 89.0f)
                    lineTo(x = 383.0f, y = 61.0f)
                    lineTo(x = 383.0f, y = 29.0f)
                    lineTo(x = 366.0f, y = 29.0f)
                }
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFF7A8A2)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // A closed polygon whose corner (335,81) is reused as the first point of the
                    // next path, so their edges start from the same place.
                    moveTo(x = 361.0f, y = 63.0f)
                    lineTo(x = 345.0f, y = 68.0f)
                    lineTo(x = 335.0f, y = 81.0f)
                    lineTo(x = 345.0f, y = 85.0f)
                    lineTo(x = 355.0f, y = 76.0f)
                    lineTo(x = 352.0f, y = 71.0f)
                    lineTo(x = 361.0f, y = 66.0f)
                    lineTo(x = 361.0f, y = 63.0f)
                }
                // A quadrilateral whose corners (335,81) and (324,96) are vertices of the polygon
                // just before it and of the curved shape that starts at (324,96). This joins those
                // pieces without a gap.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF625BC7)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 335.0f, y = 81.0f)
                    lineTo(x = 324.0f, y = 96.0f)
                    lineTo(x = 343.0f, y = 98.0f)
                    lineTo(x = 349.0f, y = 85.0f)
                    lineTo(x = 335.0f, y = 81.0f)
                }
                // The largest outline, a single closed subpath starting and ending at (264,6). Its
                // corners (264,6), (246,104) and (323,318) are also used by the polygon starting
                // at (264,6), the small triangle that follows and the outline starting at
                // (323,318), so those shapes meet this one exactly. It covers earlier shapes
                // wherever they overlap and lies under later ones.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF746DE4)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 264.0f, y = 6.0f)
                    lineTo(x = 273.0f, y = 17.0f)
                    // The first control point equals the start (273,17), so this edge leaves
                    // toward (252,60). The next cubic starts at (246,104) with its first control
                    // point also equal to that point, so the join there is a corner rather than a
                    // smooth turn.
                    curveTo(x1 = 273.0f, y1 = 17.0f, x2 = 252.0f, y2 = 60.0f, x3 = 246.0f, y3 = 104.0f
                    )
                    curveTo(x1 = 246.0f, y1 = 104.0f, x2 = 358.0f, y2 = 83.0f, x3 = 381.0f, y3 = 85.0f
                    )
                    // This cubic runs from (381,85) out to (453,305); its control point (464,89)
                    // pulls the edge to the right before it descends. Straight edges then go to
                    // (323,318) and almost vertically up to (320,140).
                    curveTo(x1 = 404.0f, y1 = 87.0f, x2 = 464.0f, y2 = 89.0f, x3 = 453.0f, y3 = 305.0f
                    )
                    lineTo(x = 323.0f, y = 318.0f)
                    lineTo(x = 320.0f, y = 140.0f)
                    // The first control point equals the corner (320,140), so the edge leaves that
                    // corner heading toward (210,167) before reaching (212,115).
                    curveTo(x1 = 320.0f, y1 = 140.0f, x2 = 210.0f, y2 = 167.0f, x3 = 212.0f, y3 = 115.0f
                    )
                    // The second control point and the end both equal (264,6), the start. The
                    // outline therefore closes there, arriving from the direction of (214,63),
                    // with no close() call.
                    curveTo(x1 = 214.0f, y1 = 63.0f, x2 = 264.0f, y2 = 6.0f, x3 = 264.0f, y3 = 6.0f)
                }
                // A small triangle added after the large outline. Its tip (246,104) is that
                // outline's corner, so the triangle sits against that corner rather than apart
                // from it.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF625BC7)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 246.0f, y = 104.0f)
                    lineTo(x = 234.0f, y = 106.0f)
                    lineTo(x = 248.0f, y = 96.0f)
                    lineTo(x = 246.0f, y = 104.0f)
                }
                // A closed outline starting and ending at (372,56): a straight edge, five cubics,
                // then two straight edges via (378,60) back to the start.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF000000)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 372.0f, y = 56.0f)
                    lineTo(x = 368.0f, y = 56.0f)
                    // Several cubics here have a first control point equal to their start, such as
                    // (368,56), (373,32), (369,19) and (389,30). Each leaves that point toward its
                    // second control point, so those joins are corners.
                    curveTo(x1 = 368.0f, y1 = 56.0f, x2 = 369.0f, y2 = 33.0f, x3 = 373.0f, y3 = 32.0f)
                    curveTo(x1 = 373.0f, y1 = 32.0f, x2 = 356.0f, y2 = 33.0f, x3 = 355.0f, y3 = 24.0f)
                    curveTo(x1 = 354.0f, y1 = 15.0f, x2 = 365.0f, y2 = 12.0f, x3 = 369.0f, y3 = 19.0f)
                    curveTo(x1 = 369.0f, y1 = 19.0f, x2 = 392.0f, y2 = 19.0f, x3 = 389.0f, y3 = 30.0f)
                    curveTo(x1 = 389.0f, y1 = 30.0f, x2 = 389.0f, y2 = 48.0f, x3 = 383.0f, y3 = 63.0f)
                    lineTo(x = 378.0f, y = 60.0f)
                    lineTo(x = 372.0f, y = 56.0f)
                }
                // This path has no close() and ends at (374,63) rather than at its start. The fill
                // closes it with a straight edge from (374,63) back to (370,57).
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFF9B6A8)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 370.0f, y = 57.0f)
                    curveTo(x1 = 370.929f, y1 = 55.047f, x2 = 372.298f, y2 = 53.335f, x3 = 374.0f, y3 =
                        52.0f)
                    curveTo(x1 = 374.819f, y1 = 51.559f, x2 = 375.768f, y2 = 51.418f, x3 = 376.68f,
                        y3 = 51.6f)
                    curveTo(x1 = 377.592f, y1 = 51.783f, x2 = 378.413f, y2 = 52.278f, x3 = 379.0f,
                        y3 = 53.0f)
                    lineTo(x = 379.0f, y = 59.0f)
                    curveTo(x1 = 377.726f, y1 = 60.761f, x2 = 375.998f, y2 = 62.144f, x3 = 374.0f,
                        y3 = 63.0f)
                }
                // A thin closed quadrilateral. From (372,60) it goes 1 unit up, then 5 across and
                // 4 up to (377,55), and back along a parallel edge offset by (1,1). This gives a
                // strip about 1.4 units thick (9 divided by the edge length of about 6.4).
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF000000)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 372.0f, y = 60.0f)
                    lineTo(x = 372.0f, y = 59.0f)
                    lineTo(x = 377.0f, y = 55.0f)
                    lineTo(x = 378.0f, y = 56.0f)
                    lineTo(x = 373.0f, y = 60.0f)
                    lineTo(x = 372.0f, y = 60.0f)
                }
                // A circle of radius 2 about (361,44), made from eight 45-degree cubics. Points
                // such as (362.414,42.586) lie 2·cos45 ≈ 1.414 from the centre on each axis. Every
                // control point sits 0.53 along the tangent, which is 0.2652·2, the same factor
                // used for the radius-15 circle in the ring path.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF3A3B39)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 363.0f, y = 44.0f)
                    curveTo(x1 = 363.0f, y1 = 43.47f, x2 = 362.789f, y2 = 42.961f, x3 = 362.414f,
                        y3 = 42.586f)
                    curveTo(x1 = 362.039f, y1 = 42.211f, x2 = 361.53f, y2 = 42.0f, x3 = 361.0f, y3 =
                        42.0f)
                    curveTo(x1 = 360.47f, y1 = 42.0f, x2 = 359.961f, y2 = 42.211f, x3 = 359.586f, y3 =
                        42.586f)
                    curveTo(x1 = 359.211f, y1 = 42.961f, x2 = 359.0f, y2 = 43.47f, x3 = 359.0f, y3 =
                        44.0f)
                    curveTo(x1 = 359.0f, y1 = 44.53f, x2 = 359.211f, y2 = 45.039f, x3 = 359.586f, y3 =
                        45.414f)
                    curveTo(x1 = 359.961f, y1 = 45.789f, x2 = 360.47f, y2 = 46.0f, x3 = 361.0f, y3 =
                        46.0f)
                    curveTo(x1 = 361.53f, y1 = 46.0f, x2 = 362.039f, y2 = 45.789f, x3 = 362.414f, y3 =
                        45.414f)
                    curveTo(x1 = 362.789f, y1 = 45.039f, x2 = 363.0f, y2 = 44.53f, x3 = 363.0f, y3 =
                        44.0f)
                }
                // A capsule spanning x 357 to 368 and y 40 to 42: two straight edges joined by
                // half-circles of radius 1 about (358,41) and (367,41). Each half-circle is four
                // 45-degree cubics with control offsets of 0.265 (0.2652·1). To lengthen it, shift
                // every x of one rounded end by the same amount; the offsets depend only on the
                // radius.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF3A3B39)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 367.0f, y = 42.0f)
                    lineTo(x = 358.0f, y = 42.0f)
                    curveTo(x1 = 357.735f, y1 = 42.0f, x2 = 357.48f, y2 = 41.895f, x3 = 357.293f, y3 =
                        41.707f)
                    curveTo(x1 = 357.105f, y1 = 41.52f, x2 = 357.0f, y2 = 41.265f, x3 = 357.0f, y3 =
                        41.0f)
                    curveTo(x1 = 357.0f, y1 = 40.735f, x2 = 357.105f, y2 = 40.48f, x3 = 357.293f, y3 =
                        40.293f)
                    curveTo(x1 = 357.48f, y1 = 40.105f, x2 = 357.735f, y2 = 40.0f, x3 = 358.0f, y3 =
                        40.0f)
                    lineTo(x = 367.0f, y = 40.0f)
                    curveTo(x1 = 367.265f, y1 = 40.0f, x2 = 367.52f, y2 = 40.105f, x3 = 367.707f, y3 =
                        40.293f)
                    curveTo(x1 = 367.895f, y1 = 40.48f, x2 = 368.0f, y2 = 40.735f, x3 = 368.0f, y3 =
                        41.0f)
                    curveTo(x1 = 368.0f, y1 = 41.265f, x2 = 367.895f, y2 = 41.52f, x3 = 367.707f, y3 =
                        41.707f)
                    curveTo(x1 = 367.52f, y1 = 41.895f, x2 = 367.265f, y2 = 42.0f, x3 = 367.0f, y3 =
                        42.0f)
                }
                // Two triangles in one path, painted over the outline in 0xFFE73A5E. The first
                // spans (323,318), (448,318) and (448,305); the second spans (385,347), (416,347)
                // and (385,358). Each starts on a vertex of that outline, so they stay attached
                // only while those points match.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFCC395D)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 323.0f, y = 318.0f)
                    lineTo(x = 448.0f, y = 318.0f)
                    lineTo(x = 448.0f, y = 305.0f)
                    lineTo(x = 323.0f, y = 318.0f)
                    // The second triangle is a separate subpath that does not overlap the first,
                    // so the two do not interact under the non-zero rule.
                    moveTo(x = 385.0f, y = 347.0f)
                    lineTo(x = 416.0f, y = 347.0f)
                    lineTo(x = 385.0f, y = 358.0f)
                    lineTo(x = 385.0f, y = 347.0f)
                }
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF625BC7)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // A small triangle whose first point (318,141) lies 2 units left of and 1 unit
                    // below the corner (320,140) of the large outline drawn earlier.
                    moveTo(x = 318.0f, y = 141.0f)
                    lineTo(x = 342.0f, y = 136.0f)
                    lineTo(x = 319.0f, y = 152.0f)
                    lineTo(x = 318.0f, y = 141.0f)
                }
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF000000)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // Only three points are given; the fill closes the triangle from (362,74) back
                    // to (362,72). That corner is also a vertex of the polygon that starts at
                    // (366,29).
                    moveTo(x = 362.0f, y = 72.0f)
                    lineTo(x = 368.0f, y = 72.0f)
                    lineTo(x = 362.0f, y = 74.0f)
                }
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF17BED0)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    // Bounded by curves through (310,40), (309,34), (307,31) and (312,43), the
                    // same points used by the earlier path in this colour that starts at (316,40).
                    // Its first curves, for example through (306.509,37.498), lie about 3.03 from
                    // (309.5,37). That is the same circle as that path's inner arc, on the
                    // opposite side.
                    moveTo(x = 310.0f, y = 40.0f)
                    curveTo(x1 = 309.206f, y1 = 40.130f, x2 = 308.392f, y2 = 39.939f, x3 = 307.738f,
                        y3 = 39.471f)
                    curveTo(x1 = 307.084f, y1 = 39.002f, x2 = 306.642f, y2 = 38.292f, x3 = 306.509f,
                        y3 = 37.498f)
                    curveTo(x1 = 306.377f, y1 = 36.705f, x2 = 306.565f, y2 = 35.890f, x3 = 307.032f,
                        y3 = 35.235f)
                    curveTo(x1 = 307.498f, y1 = 34.579f, x2 = 308.207f, y2 = 34.135f, x3 = 309.0f,
                        y3 = 34.0f)
                    curveTo(x1 = 309.037f, y1 = 33.351f, x2 = 308.862f, y2 = 32.707f, x3 = 308.501f,
                        y3 = 32.166f)
                    curveTo(x1 = 308.140f, y1 = 31.625f, x2 = 307.613f, y2 = 31.216f, x3 = 307.0f,
                        y3 = 31.0f)
                    curveTo(x1 = 305.415f, y1 = 31.666f, x2 = 304.157f, y2 = 32.936f, x3 = 303.505f,
                        y3 = 34.527f)
                    curveTo(x1 = 302.852f, y1 = 36.118f, x2 = 302.858f, y2 = 37.905f, x3 = 303.519f,
                        y3 = 39.492f)
                    curveTo(x1 = 304.180f, y1 = 41.080f, x2 = 305.445f, y2 = 42.341f, x3 = 307.035f,
                        y3 = 42.999f)
                    curveTo(x1 = 308.624f, y1 = 43.656f, x2 = 310.411f, y2 = 43.656f, x3 = 312.0f, y3 =
                        43.0f)
                    // The last cubic returns to the start (310,40). Its control points at x = 312
                    // make the closing edge bow outward rather than run straight.
                    curveTo(x1 = 312.0f, y1 = 42.0f, x2 = 312.0f, y2 = 41.0f, x3 = 310.0f, y3 = 40.0f)
                }
                // Drawn after the earlier path in this colour that starts at (285,40). Its points
                // (288,32), (286,34), (285,40) and (285,43) are that path's vertices, so the edges
                // of the two meet at those points.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFFB9300)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 288.0f, y = 32.0f)
                    lineTo(x = 286.0f, y = 34.0f)
                    curveTo(x1 = 286.578f, y1 = 34.513f, x2 = 286.937f, y2 = 35.23f, x3 = 287.0f, y3 =
                        36.0f)
                    curveTo(x1 = 287.376f, y1 = 36.668f, x2 = 287.482f, y2 = 37.455f, x3 = 287.296f,
                        y3 = 38.199f)
                    curveTo(x1 = 287.110f, y1 = 38.943f, x2 = 286.646f, y2 = 39.588f, x3 = 286.0f,
                        y3 = 40.0f)
                    curveTo(x1 = 285.669f, y1 = 40.056f, x2 = 285.331f, y2 = 40.056f, x3 = 285.0f,
                        y3 = 40.0f)
                    // A cubic from (285,40) to (285,43) whose control points lie at x 283 and 284.
                    // It bows to the left of the straight line between its ends.
                    curveTo(x1 = 283.0f, y1 = 41.0f, x2 = 284.0f, y2 = 42.0f, x3 = 285.0f, y3 = 43.0f)
                    curveTo(x1 = 285.663f, y1 = 43.096f, x2 = 286.337f, y2 = 43.096f, x3 = 287.0f,
                        y3 = 43.0f)
                    curveTo(x1 = 288.089f, y1 = 42.703f, x2 = 289.072f, y2 = 42.105f, x3 = 289.837f,
                        y3 = 41.275f)
                    curveTo(x1 = 290.601f, y1 = 40.444f, x2 = 291.116f, y2 = 39.415f, x3 = 291.322f,
                        y3 = 38.305f)
                    curveTo(x1 = 291.528f, y1 = 37.195f, x2 = 291.416f, y2 = 36.049f, x3 = 291.0f,
                        y3 = 35.0f)
                    curveTo(x1 = 290.399f, y1 = 33.668f, x2 = 289.332f, y2 = 32.601f, x3 = 288.0f,
                        y3 = 32.0f)
                }
                // Drawn after the earlier path in this colour that starts at (302,46), and meets
                // it at (297,39), (297,36), (294,48) and (296,45). If either path's points move,
                // the two stop touching.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFF39BA74)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 295.0f, y = 44.0f)
                    curveTo(x1 = 294.497f, y1 = 43.442f, x2 = 294.222f, y2 = 42.715f, x3 = 294.228f,
                        y3 = 41.964f)
                    curveTo(x1 = 294.235f, y1 = 41.213f, x2 = 294.524f, y2 = 40.491f, x3 = 295.037f,
                        y3 = 39.942f)
                    curveTo(x1 = 295.550f, y1 = 39.394f, x2 = 296.251f, y2 = 39.057f, x3 = 297.0f,
                        y3 = 39.0f)
                    lineTo(x = 297.0f, y = 36.0f)
                    curveTo(x1 = 295.411f, y1 = 35.608f, x2 = 293.730f, y2 = 35.862f, x3 = 292.329f,
                        y3 = 36.706f)
                    curveTo(x1 = 290.927f, y1 = 37.551f, x2 = 289.916f, y2 = 38.917f, x3 = 289.519f,
                        y3 = 40.505f)
                    curveTo(x1 = 289.122f, y1 = 42.092f, x2 = 289.371f, y2 = 43.774f, x3 = 290.211f,
                        y3 = 45.178f)
                    curveTo(x1 = 291.050f, y1 = 46.583f, x2 = 292.414f, y2 = 47.598f, x3 = 294.0f,
                        y3 = 48.0f)
                    curveTo(x1 = 294.613f, y1 = 47.784f, x2 = 295.140f, y2 = 47.375f, x3 = 295.501f,
                        y3 = 46.834f)
                    curveTo(x1 = 295.862f, y1 = 46.293f, x2 = 296.037f, y2 = 45.649f, x3 = 296.0f,
                        y3 = 45.0f)
                    curveTo(x1 = 295.592f, y1 = 44.751f, x2 = 295.249f, y2 = 44.408f, x3 = 295.0f,
                        y3 = 44.0f)
                }
                // Two closed subpaths that do not overlap, in one path and one colour. The first
                // spans x 0 to about 180 and y about 132 to 215; the second spans x 441 to 541 and
                // y about 34 to 80. Because they are apart, their winding directions do not
                // interact under the non-zero rule.
                path(
                    pathFillType = PathFillType.NonZero,
                    name = "",
                    fill = SolidColor(Color(0xFFE7F6FF)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                ) {
                    moveTo(x = 158.0f, y = 186.0f)
                    curveTo(x1 = 171.0f, y1 = 174.0f, x2 = 170.0f, y2 = 151.0f, x3 = 157.0f, y3 = 139.0f
                    )
                    curveTo(x1 = 144.0f, y1 = 127.0f, x2 = 121.0f, y2 = 130.0f, x3 = 111.0f, y3 = 144.0f
                    )
                    curveTo(x1 = 104.0f, y1 = 154.0f, x2 = 103.0f, y2 = 167.0f, x3 = 105.0f, y3 = 179.0f
                    )
                    curveTo(x1 = 100.0f, y1 = 170.0f, x2 = 90.0f, y2 = 164.0f, x3 = 80.0f, y3 = 166.0f)
                    curveTo(x1 = 64.0f, y1 = 168.0f, x2 = 55.0f, y2 = 189.0f, x3 = 63.0f, y3 = 202.0f)
                    // The curve ends at (0,215), exactly on the left edge of the viewport. The
                    // straight line to (174,215) then forms a flat bottom at y = 215.
                    curveTo(x1 = 41.0f, y1 = 200.0f, x2 = 0.0f, y2 = 215.0f, x3 = 0.0f, y3 = 215.0f)
                    lineTo(x = 174.0f, y = 215.0f)
                    // Three cubics climb from (174,215) back to the start (158,186). The close()
                    // that follows is then a zero-length step.
                    curveTo(x1 = 180.0f, y1 = 210.0f, x2 = 182.0f, y2 = 201.0f, x3 = 178.0f, y3 = 194.0f
                    )
                    curveTo(x1 = 175.975f, y1 = 190.689f, x2 = 172.932f, y2 = 188.120f, x3 =
                        169.329f, y3 = 186.678f)
                    curveTo(x1 = 165.725f, y1 = 185.237f, x2 = 161.750f, y2 = 184.999f, x3 = 158.0f,
                        y3 = 186.0f)
                    close()
                    // The second subpath starts with a fresh moveTo after close() and shares no
                    // points with the first.
                    moveTo(x = 453.0f, y = 63.0f)
                    curveTo(x1 = 446.0f, y1 = 57.0f, x2 = 446.0f, y2 = 44.0f, x3 = 454.0f, y3 = 38.0f)
                    curveTo(x1 = 462.0f, y1 = 32.0f, x2 = 474.0f, y2 = 33.0f, x3 = 479.0f, y3 = 40.0f)
                    curveTo(x1 = 483.0f, y1 = 46.0f, x2 = 484.0f, y2 = 53.0f, x3 = 483.0f, y3 = 60.0f)
                    curveTo(x1 = 485.0f, y1 = 55.0f, x2 = 491.0f, y2 = 51.0f, x3 = 497.0f, y3 = 52.0f)
                    curveTo(x1 = 505.0f, y1 = 54.0f, x2 = 510.0f, y2 = 65.0f, x3 = 506.0f, y3 = 73.0f)
                    // Reaches (541,80), exactly on the right edge of the viewport. The straight
                    // line back to (444,80) makes a flat base at y = 80, and four cubics then
                    // round the lower left end up to the start (453,63).
                    curveTo(x1 = 518.0f, y1 = 71.0f, x2 = 541.0f, y2 = 80.0f, x3 = 541.0f, y3 = 80.0f)
                    lineTo(x = 444.0f, y = 80.0f)
                    curveTo(x1 = 442.430f, y1 = 78.495f, x2 = 441.394f, y2 = 76.519f, x3 = 441.048f,
                        y3 = 74.373f)
                    curveTo(x1 = 440.702f, y1 = 72.226f, x2 = 441.065f, y2 = 70.024f, x3 = 442.082f,
                        y3 = 68.102f)
                    curveTo(x1 = 443.1f, y1 = 66.181f, x2 = 444.717f, y2 = 64.643f, x3 = 446.686f,
                        y3 = 63.722f)
                    curveTo(x1 = 448.656f, y1 = 62.801f, x2 = 450.873f, y2 = 62.548f, x3 = 453.0f,
                        y3 = 63.0f)
                    close()
                }
            }
        }.build()
        // Returns the value stored above. On this path the field has just been assigned, so the
        // non-null assertion holds.
        return _WelcomeSlide4!!
    }
