/*
 * Supplies a 117.963 by 160.001 viewport illustration on PCloudPassIllustrations, built once and
 * cached in a file-private variable. The single solid-filled path combines several shapes: a
 * rounded triangle outline at the lower right, a thin frame band with a notch at the top, a dot
 * and a vertical bar inside the triangle, a horizontal pill near the bottom of the frame, and a
 * shape made only of straight lines in the middle. The triangle's hole comes from an inner contour
 * traced against the outer one, which cancels under NonZero. The frame is a single loop that goes
 * out along its outer edge and back along its inner edge.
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
 * The receiver is not read, so every receiver shares the one cached vector.
 */
public val PCloudPassIllustrations.LimitedAccount: ImageVector
	get() {
		// Non-null means an earlier read built it; the !! is needed because a mutable top-level
		// var is not smart-cast.
		if (_limitedAccount != null) {
			return _limitedAccount!!
		}
		// The viewport equals the default size, so one unit is one dp at default size.
		_limitedAccount = Builder(name = "LimitedAccount", defaultWidth = 117.963.dp,
				defaultHeight = 160.001.dp, viewportWidth = 117.963f, viewportHeight = 160.001f).apply {
			path(fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth = 0.0f,
					strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
					pathFillType = NonZero) {
				// Outer triangle, sweep true. From the bottom at (70.389,160) it rounds the
				// lower-left corner to (64.322,149.506). The 20.313 by -35.521 line then climbs to
				// the rounded apex near (90.66,110.44).
				moveTo(70.389f, 160.0f)
				arcToRelative(7.079f, 7.079f, 0.0f, false, true, -3.714f, -0.957f)
				arcToRelative(6.544f, 6.544f, 0.0f, false, true, -2.442f, -2.541f)
				arcToRelative(7.392f, 7.392f, 0.0f, false, true, -0.857f, -3.559f)
				arcToRelative(6.775f, 6.775f, 0.0f, false, true, 0.946f, -3.437f)
				lineToRelative(20.313f, -35.521f)
				arcToRelative(6.656f, 6.656f, 0.0f, false, true, 2.615f, -2.65f)
				arcToRelative(6.98f, 6.98f, 0.0f, false, true, 3.413f, -0.9f)
				arcToRelative(6.945f, 6.945f, 0.0f, false, true, 3.42f, 0.9f)
				arcToRelative(6.7f, 6.7f, 0.0f, false, true, 2.623f, 2.65f)
				// The right side comes down 35.5 units. The closing arcs finish at x about 110.94,
				// and close() runs back along y 160.
				lineToRelative(20.313f, 35.5f)
				arcToRelative(7.164f, 7.164f, 0.0f, false, true, 0.716f, 1.719f)
				arcToRelative(6.33f, 6.33f, 0.0f, false, true, 0.227f, 1.736f)
				arcToRelative(7.317f, 7.317f, 0.0f, false, true, -0.869f, 3.559f)
				arcToRelative(6.644f, 6.644f, 0.0f, false, true, -2.441f, 2.541f)
				arcToRelative(7.009f, 7.009f, 0.0f, false, true, -3.714f, 0.957f)
				close()
				// Inner triangle, sweep false, so NonZero leaves an outline about 3 units wide.
				// Its base is the 41.534-unit line at y about 156.87, against the outer base at y
				// 160.
				moveTo(89.016f, 113.982f)
				arcToRelative(2.983f, 2.983f, 0.0f, false, false, -1.276f, 1.254f)
				lineToRelative(-20.813f, 36.421f)
				arcToRelative(3.292f, 3.292f, 0.0f, false, false, -0.319f, 0.9f)
				arcToRelative(3.948f, 3.948f, 0.0f, false, false, -0.088f, 0.826f)
				arcToRelative(3.531f, 3.531f, 0.0f, false, false, 0.939f, 2.431f)
				arcToRelative(3.107f, 3.107f, 0.0f, false, false, 2.442f, 1.057f)
				horizontalLineToRelative(41.534f)
				arcToRelative(3.138f, 3.138f, 0.0f, false, false, 2.459f, -1.057f)
				arcToRelative(3.534f, 3.534f, 0.0f, false, false, 0.943f, -2.431f)
				arcToRelative(3.506f, 3.506f, 0.0f, false, false, -0.439f, -1.7f)
				lineToRelative(-20.81f, -36.445f)
				arcToRelative(3.2f, 3.2f, 0.0f, false, false, -1.262f, -1.262f)
				arcToRelative(3.436f, 3.436f, 0.0f, false, false, -1.655f, -0.414f)
				arcToRelative(3.6f, 3.6f, 0.0f, false, false, -1.655f, 0.421f)
				close()
				moveTo(61.685f, 160.0f)
				close()
				// Frame band as one loop: the outer edge rises along x 0, crosses the top to x
				// 92.237, then runs down the right side to y about 107.46.
				moveTo(16.939f, 160.0f)
				arcToRelative(16.832f, 16.832f, 0.0f, false, true, -11.978f, -4.962f)
				arcToRelative(16.824f, 16.824f, 0.0f, false, true, -4.961f, -11.978f)
				verticalLineToRelative(-126.117f)
				arcToRelative(16.827f, 16.827f, 0.0f, false, true, 4.961f, -11.979f)
				arcToRelative(16.832f, 16.832f, 0.0f, false, true, 11.978f, -4.962f)
				horizontalLineToRelative(58.354f)
				arcToRelative(16.826f, 16.826f, 0.0f, false, true, 11.979f, 4.962f)
				arcToRelative(16.83f, 16.83f, 0.0f, false, true, 4.965f, 11.979f)
				verticalLineToRelative(90.519f)
				// These two arcs step 3.14 left, which is the right side's thickness. The band
				// ends about 3 units above the triangle's apex at y about 110.44.
				arcToRelative(7.56f, 7.56f, 0.0f, false, false, -1.581f, -0.163f)
				arcToRelative(7.648f, 7.648f, 0.0f, false, false, -1.559f, 0.159f)
				verticalLineToRelative(-90.515f)
				arcToRelative(13.713f, 13.713f, 0.0f, false, false, -4.043f, -9.76f)
				arcToRelative(13.7f, 13.7f, 0.0f, false, false, -9.76f, -4.044f)
				// Inner edge along the top at y about 3.14. The following arcs dip to y about
				// 8.16, and the 20.077 run forms a notch between x about 36.08 and 56.16.
				horizontalLineToRelative(-13.247f)
				arcToRelative(5.972f, 5.972f, 0.0f, false, true, -2.006f, 3.583f)
				arcToRelative(5.943f, 5.943f, 0.0f, false, true, -3.884f, 1.436f)
				horizontalLineToRelative(-20.077f)
				arcToRelative(5.959f, 5.959f, 0.0f, false, true, -3.887f, -1.436f)
				arcToRelative(5.967f, 5.967f, 0.0f, false, true, -2.0f, -3.583f)
				horizontalLineToRelative(-13.251f)
				arcToRelative(13.712f, 13.712f, 0.0f, false, false, -9.76f, 4.044f)
				arcToRelative(13.724f, 13.724f, 0.0f, false, false, -4.04f, 9.76f)
				verticalLineToRelative(126.117f)
				arcToRelative(13.714f, 13.714f, 0.0f, false, false, 4.04f, 9.76f)
				arcToRelative(13.711f, 13.711f, 0.0f, false, false, 9.76f, 4.043f)
				// The bottom inner edge stops at x about 60.39, and the two arcs end near
				// (61.69,160). close() then runs the outer bottom edge back to x 16.939, leaving
				// the lower right open for the triangle.
				horizontalLineToRelative(43.445f)
				arcToRelative(8.038f, 8.038f, 0.0f, false, false, 0.808f, 2.336f)
				arcToRelative(7.57f, 7.57f, 0.0f, false, false, 0.493f, 0.8f)
				close()
				// Dot: four arcs of radius 2.2 around the point (90.669,149.021).
				moveTo(88.469f, 149.021f)
				arcToRelative(2.2f, 2.2f, 0.0f, false, true, 2.2f, -2.2f)
				arcToRelative(2.2f, 2.2f, 0.0f, false, true, 2.2f, 2.2f)
				arcToRelative(2.2f, 2.2f, 0.0f, false, true, -2.2f, 2.2f)
				arcToRelative(2.2f, 2.2f, 0.0f, false, true, -2.199f, -2.203f)
				close()
				// Pill: straight sides 23.843 units long between y about 145.57 and 149.97, with
				// semicircular ends of radius 2.2.
				moveTo(34.194f, 149.965f)
				arcToRelative(2.2f, 2.2f, 0.0f, false, true, -2.193f, -2.2f)
				arcToRelative(2.2f, 2.2f, 0.0f, false, true, 2.193f, -2.2f)
				horizontalLineToRelative(23.843f)
				arcToRelative(2.2f, 2.2f, 0.0f, false, true, 2.2f, 2.2f)
				arcToRelative(2.2f, 2.2f, 0.0f, false, true, -2.2f, 2.2f)
				close()
				// Bar above the dot, 3.14 wide, running from y about 126.12 to 143.06 with rounded
				// ends, all inside the inner triangle.
				moveTo(89.094f, 141.491f)
				verticalLineToRelative(-13.8f)
				arcToRelative(1.569f, 1.569f, 0.0f, false, true, 1.57f, -1.57f)
				arcToRelative(1.571f, 1.571f, 0.0f, false, true, 1.57f, 1.57f)
				verticalLineToRelative(13.8f)
				arcToRelative(1.571f, 1.571f, 0.0f, false, true, -1.57f, 1.57f)
				arcToRelative(1.569f, 1.569f, 0.0f, false, true, -1.562f, -1.573f)
				close()
				// Straight-line shape: a vertical stem 4.291 wide from y about 62.69 down to
				// 90.98. At its top a flag slants 7.393 left and 5.256 down.
				moveTo(45.994f, 90.983f)
				verticalLineToRelative(-23.942f)
				horizontalLineToRelative(-0.1f)
				lineToRelative(-7.393f, 5.256f)
				verticalLineToRelative(-4.313f)
				lineToRelative(7.453f, -5.295f)
				horizontalLineToRelative(4.331f)
				verticalLineToRelative(28.295f)
				close()
			}
		}.build()
		// Returns the vector just stored.
		return _limitedAccount!!
	}

/**
 * Null until the first read, then holds the built vector for every later read.
 */
@Suppress("ObjectPropertyName")
private var _limitedAccount: ImageVector? = null
