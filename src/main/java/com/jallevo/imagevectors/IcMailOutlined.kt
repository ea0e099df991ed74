/*
 * Supplies a 168 by 130 viewport illustration on PCloudPassIllustrations. It is built once through
 * the Builder and cached in a file-private variable that later reads return. Everything is one
 * solid-filled path of five closed subpaths. The first is a border band that wraps the outer edge
 * and two diagonals, the next two are inner regions along the bottom and the left side, and the
 * last two form a ring at the top right. The ring's outer contour has sweep true and its inner one
 * sweep false, so they cancel under NonZero.
 */
package com.jallevo.imagevectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.pass.PCloudPassIllustrations

/**
 * The receiver is not read, so all receivers share the single cached vector.
 */
public val PCloudPassIllustrations.IcMailOutlined: ImageVector
	get() {
		// A smart cast is not possible on this mutable top-level var, hence the !! on the re-read.
		if (_icMailOutlined != null) {
			return _icMailOutlined!!
		}
		// The viewport equals the default size, so one unit is one dp at default size.
		_icMailOutlined = Builder(name = "IcMailOutlined", defaultWidth = 168.0.dp,
				defaultHeight = 130.0.dp, viewportWidth = 168.0f, viewportHeight = 130.0f).apply {
			path(fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth = 0.0f,
					strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
					pathFillType = NonZero) {
				// Border band: starts on the bottom edge, rounds the lower-left corner, climbs the
				// left side at x 0 and runs along the top.
				moveTo(19.11f, 130.0f)
				arcToRelative(25.5f, 25.5f, 0.0f, false, true, -8.318f, -1.225f)
				arcToRelative(14.544f, 14.544f, 0.0f, false, true, -5.937f, -3.766f)
				curveToRelative(-3.222f, -3.189f, -4.855f, -7.936f, -4.855f, -14.109f)
				lineTo(0.0f, 27.6f)
				arcToRelative(24.406f, 24.406f, 0.0f, false, true, 1.252f, -8.14f)
				arcToRelative(15.646f, 15.646f, 0.0f, false, true, 3.727f, -5.969f)
				arcToRelative(15.607f, 15.607f, 0.0f, false, true, 6.07f, -3.658f)
				arcToRelative(26.1f, 26.1f, 0.0f, false, true, 8.31f, -1.21f)
				// The top edge ends at x about 129.1 (19.359 + 109.755). The arc then drops 3.02
				// units and the edge runs back, so the top border is about 3 units thick and stops
				// short of the ring at the right.
				horizontalLineToRelative(109.755f)
				arcToRelative(22.671f, 22.671f, 0.0f, false, false, -0.942f, 3.02f)
				horizontalLineToRelative(-108.813f)
				curveToRelative(-5.37f, 0.0f, -9.475f, 1.368f, -12.2f, 4.066f)
				curveToRelative(-0.087f, 0.087f, -0.18f, 0.18f, -0.27f, 0.277f)
				// The diagonal runs from near the upper-left corner to (70.589,77.443). The next
				// arcs round a point near (80.1,81.8), and the 45.275 by -43.727 line climbs
				// toward the top right.
				lineToRelative(63.7f, 61.457f)
				arcToRelative(14.4f, 14.4f, 0.0f, false, false, 4.917f, 3.328f)
				arcToRelative(12.731f, 12.731f, 0.0f, false, false, 4.606f, 0.986f)
				arcToRelative(13.618f, 13.618f, 0.0f, false, false, 4.544f, -0.924f)
				arcToRelative(13.608f, 13.608f, 0.0f, false, false, 4.979f, -3.327f)
				lineToRelative(45.275f, -43.727f)
				arcToRelative(23.583f, 23.583f, 0.0f, false, false, 2.695f, 2.159f)
				lineToRelative(-36.04f, 34.6f)
				lineToRelative(52.549f, 49.277f)
				arcToRelative(18.744f, 18.744f, 0.0f, false, false, 2.0f, -9.1f)
				// The inner edge goes up 71.25, the arc steps 3.175 right, and the outer edge
				// comes down 72.457, so the right side is also about 3 units thick.
				verticalLineToRelative(-71.25f)
				arcToRelative(23.378f, 23.378f, 0.0f, false, false, 3.175f, -0.961f)
				verticalLineToRelative(72.457f)
				curveToRelative(0.0f, 6.091f, -1.674f, 10.839f, -4.979f, 14.109f)
				// The reflective curve mirrors the previous curve's second control point as its
				// own first one, which keeps the lower-right corner smooth. close() then returns
				// to (19.11,130).
				reflectiveCurveToRelative(-8.184f, 4.929f, -14.5f, 4.929f)
				close()
				// Region along the bottom, 120.447 units wide at y about 126.86, with two
				// diagonals meeting in a rounded point near x 80.
				moveTo(7.658f, 123.259f)
				curveToRelative(2.71f, 2.387f, 6.646f, 3.6f, 11.7f, 3.6f)
				horizontalLineToRelative(120.447f)
				curveToRelative(5.122f, 0.0f, 9.164f, -1.368f, 12.013f, -4.067f)
				curveToRelative(0.068f, -0.063f, 0.136f, -0.128f, 0.2f, -0.193f)
				lineToRelative(-52.794f, -49.812f)
				lineToRelative(-7.1f, 6.816f)
				arcToRelative(18.514f, 18.514f, 0.0f, false, true, -6.225f, 4.189f)
				arcToRelative(15.84f, 15.84f, 0.0f, false, true, -5.727f, 1.171f)
				arcToRelative(17.8f, 17.8f, 0.0f, false, true, -5.79f, -1.109f)
				arcToRelative(19.013f, 19.013f, 0.0f, false, true, -6.223f, -4.189f)
				lineToRelative(-7.071f, -6.787f)
				close()
				// Region down the left side: a vertical run of 82.929 from y about 27.79. A
				// 53.353-unit diagonal runs to about (58.75,70.63), and a second diagonal returns
				// close to the start.
				moveTo(4.858f, 18.892f)
				arcToRelative(19.689f, 19.689f, 0.0f, false, false, -1.808f, 8.9f)
				verticalLineToRelative(82.929f)
				arcToRelative(18.6f, 18.6f, 0.0f, false, false, 2.346f, 9.855f)
				lineToRelative(53.353f, -49.942f)
				lineToRelative(-53.891f, -51.738f)
				close()
				// Outer contour of the ring, sweep true. Its leftmost point is x 133.779 (144.229
				// - 5.438 - 3.667 - 1.345).
				moveTo(144.229f, 32.555f)
				arcToRelative(17.061f, 17.061f, 0.0f, false, true, -5.438f, -3.63f)
				arcToRelative(16.883f, 16.883f, 0.0f, false, true, -3.667f, -5.386f)
				arcToRelative(16.688f, 16.688f, 0.0f, false, true, -1.345f, -6.595f)
				arcToRelative(16.684f, 16.684f, 0.0f, false, true, 1.345f, -6.595f)
				arcToRelative(16.862f, 16.862f, 0.0f, false, true, 3.667f, -5.386f)
				arcToRelative(17.064f, 17.064f, 0.0f, false, true, 5.438f, -3.631f)
				arcToRelative(17.147f, 17.147f, 0.0f, false, true, 6.66f, -1.332f)
				arcToRelative(17.147f, 17.147f, 0.0f, false, true, 6.661f, 1.332f)
				arcToRelative(17.056f, 17.056f, 0.0f, false, true, 5.438f, 3.631f)
				arcToRelative(16.864f, 16.864f, 0.0f, false, true, 3.667f, 5.386f)
				arcToRelative(16.667f, 16.667f, 0.0f, false, true, 1.345f, 6.594f)
				arcToRelative(16.671f, 16.671f, 0.0f, false, true, -1.345f, 6.595f)
				arcToRelative(16.885f, 16.885f, 0.0f, false, true, -3.667f, 5.386f)
				arcToRelative(17.069f, 17.069f, 0.0f, false, true, -5.438f, 3.63f)
				arcToRelative(17.147f, 17.147f, 0.0f, false, true, -6.661f, 1.332f)
				arcToRelative(17.147f, 17.147f, 0.0f, false, true, -6.661f, -1.332f)
				close()
				// Inner contour, sweep false. From (136.89,16.944), steps of 14 across and about
				// 13.86 up or down reach (150.89,30.806), (164.89,16.944) and (150.89,3.081),
				// making a hole centred near (150.89,16.944). Against the outer contour this
				// leaves a ring about 3 units thick.
				moveTo(136.89f, 16.944f)
				arcToRelative(13.948f, 13.948f, 0.0f, false, false, 14.0f, 13.862f)
				arcToRelative(13.948f, 13.948f, 0.0f, false, false, 14.0f, -13.862f)
				arcToRelative(13.948f, 13.948f, 0.0f, false, false, -14.0f, -13.863f)
				arcToRelative(13.948f, 13.948f, 0.0f, false, false, -14.001f, 13.862f)
				close()
			}
		}.build()
		// Returns the vector stored on this call.
		return _icMailOutlined!!
	}

/**
 * Null until the first read, then holds the built vector for every later read.
 */
@Suppress("ObjectPropertyName")
private var _icMailOutlined: ImageVector? = null
