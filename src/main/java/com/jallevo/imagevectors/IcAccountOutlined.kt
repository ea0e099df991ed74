/*
 * Supplies a 160 by 159.999 viewport illustration as a lazily built ImageVector on
 * PCloudPassIllustrations. The getter checks the file-private cache. Only when it is null does it
 * run the Builder, fill one path with a single opaque solid colour, store the built vector and
 * return it, so later reads get that same instance. The path holds six closed subpaths in three
 * pairs. In each pair the outer contour is traced with sweep flag true and the inner one with
 * sweep flag false, and under the NonZero fill rule the opposite windings cancel, leaving outlined
 * bands rather than solid shapes.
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
 * The receiver is never read. The cache is a file-level variable, so every PCloudPassIllustrations
 * receiver gets the same vector.
 */
public val PCloudPassIllustrations.IcAccountOutlined: ImageVector
	get() {
		// Non-null means an earlier read already built the vector. The !! is needed because Kotlin
		// cannot smart-cast a mutable top-level var after a null check.
		if (_icAccountOutlined != null) {
			return _icAccountOutlined!!
		}
		// The viewport matches the default size, so at default size one path unit is one dp. The
		// coordinates below run from 0 to 160 on both axes.
		_icAccountOutlined = Builder(name = "IcAccountOutlined", defaultWidth = 160.0.dp,
				defaultHeight = 159.999.dp, viewportWidth = 160.0f, viewportHeight = 159.999f).apply {
			// No stroke is set, so the line cap, join and miter values have no visible effect and
			// only the fill draws.
			path(fill = SolidColor(Color(0xFF746DE4)), stroke = null, strokeLineWidth = 0.0f,
					strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
					pathFillType = NonZero) {
				// Outer edge: a circle of radius about 80 around (80,80), drawn as many short arcs
				// with sweep true. For example, (63.878,158.374) plus (-15.017,-4.661) gives
				// (48.861,153.713).
				moveTo(63.878f, 158.374f)
				arcToRelative(79.6f, 79.6f, 0.0f, false, true, -15.017f, -4.661f)
				arcToRelative(80.026f, 80.026f, 0.0f, false, true, -13.589f, -7.376f)
				arcToRelative(80.578f, 80.578f, 0.0f, false, true, -11.84f, -9.769f)
				arcToRelative(80.605f, 80.605f, 0.0f, false, true, -9.769f, -11.839f)
				arcToRelative(80.0f, 80.0f, 0.0f, false, true, -7.376f, -13.589f)
				arcToRelative(79.593f, 79.593f, 0.0f, false, true, -4.661f, -15.016f)
				// The absolute arcs land exactly on (0,80), (80,0), (160,80) and (80,160), so
				// rounding in the relative steps does not build up across quarters.
				arcTo(80.6f, 80.6f, 0.0f, false, true, 0.0f, 80.0f)
				arcToRelative(80.594f, 80.594f, 0.0f, false, true, 1.625f, -16.122f)
				arcToRelative(79.586f, 79.586f, 0.0f, false, true, 4.661f, -15.017f)
				arcToRelative(79.977f, 79.977f, 0.0f, false, true, 7.376f, -13.589f)
				arcToRelative(80.58f, 80.58f, 0.0f, false, true, 9.769f, -11.84f)
				arcToRelative(80.578f, 80.578f, 0.0f, false, true, 11.84f, -9.769f)
				arcToRelative(79.983f, 79.983f, 0.0f, false, true, 13.589f, -7.375f)
				arcToRelative(79.565f, 79.565f, 0.0f, false, true, 15.017f, -4.662f)
				arcTo(80.6f, 80.6f, 0.0f, false, true, 80.0f, 0.0f)
				arcToRelative(80.6f, 80.6f, 0.0f, false, true, 16.123f, 1.625f)
				arcToRelative(79.6f, 79.6f, 0.0f, false, true, 15.017f, 4.662f)
				arcToRelative(80.039f, 80.039f, 0.0f, false, true, 13.59f, 7.375f)
				arcToRelative(80.545f, 80.545f, 0.0f, false, true, 11.839f, 9.769f)
				arcToRelative(80.554f, 80.554f, 0.0f, false, true, 9.769f, 11.84f)
				arcToRelative(80.046f, 80.046f, 0.0f, false, true, 7.376f, 13.589f)
				arcToRelative(79.574f, 79.574f, 0.0f, false, true, 4.661f, 15.017f)
				arcTo(80.559f, 80.559f, 0.0f, false, true, 160.0f, 80.0f)
				arcToRelative(80.569f, 80.569f, 0.0f, false, true, -1.626f, 16.123f)
				arcToRelative(79.581f, 79.581f, 0.0f, false, true, -4.661f, 15.016f)
				arcToRelative(80.072f, 80.072f, 0.0f, false, true, -7.376f, 13.589f)
				arcToRelative(80.58f, 80.58f, 0.0f, false, true, -9.769f, 11.839f)
				arcToRelative(80.547f, 80.547f, 0.0f, false, true, -11.839f, 9.769f)
				arcToRelative(80.042f, 80.042f, 0.0f, false, true, -13.59f, 7.376f)
				arcToRelative(79.637f, 79.637f, 0.0f, false, true, -15.017f, 4.661f)
				arcTo(80.6f, 80.6f, 0.0f, false, true, 80.0f, 160.0f)
				// 80 - 16.122 and 160 - 1.626 give the start point (63.878,158.374) again, so
				// close() adds no visible segment.
				arcToRelative(80.6f, 80.6f, 0.0f, false, true, -16.122f, -1.626f)
				close()
				// Inner edge: four absolute arcs with sweep false pass through points 76.875 from
				// the centre, running the other way. NonZero therefore empties the inside and
				// leaves a band about 3.125 units wide.
				moveTo(3.125f, 80.0f)
				arcTo(76.962f, 76.962f, 0.0f, false, false, 80.0f, 156.874f)
				arcTo(76.962f, 76.962f, 0.0f, false, false, 156.875f, 80.0f)
				arcTo(76.962f, 76.962f, 0.0f, false, false, 80.0f, 3.125f)
				arcTo(76.962f, 76.962f, 0.0f, false, false, 3.125f, 80.0f)
				close()
				// Lower shape, sweep true, spanning x about 37.5 to 122.4 and y about 84.3 to
				// 121.9.
				moveTo(45.879f, 121.938f)
				curveToRelative(-5.688f, 0.0f, -8.5f, -2.188f, -8.375f, -6.437f)
				arcToRelative(22.021f, 22.021f, 0.0f, false, true, 2.938f, -10.313f)
				arcToRelative(36.363f, 36.363f, 0.0f, false, true, 8.5f, -10.187f)
				arcToRelative(44.267f, 44.267f, 0.0f, false, true, 13.375f, -7.75f)
				arcToRelative(50.608f, 50.608f, 0.0f, false, true, 17.625f, -2.937f)
				arcToRelative(49.315f, 49.315f, 0.0f, false, true, 17.688f, 2.937f)
				arcTo(44.276f, 44.276f, 0.0f, false, true, 111.0f, 95.0f)
				arcToRelative(37.47f, 37.47f, 0.0f, false, true, 8.5f, 10.187f)
				arcToRelative(22.015f, 22.015f, 0.0f, false, true, 2.938f, 10.313f)
				// Mirrors the first curve and ends at (113.875,121.938). close() then draws the
				// straight bottom edge back to the start.
				curveToRelative(0.0f, 4.312f, -2.875f, 6.437f, -8.563f, 6.437f)
				close()
				// Hole for the lower shape, traced with sweep false about 3 units inside its outer
				// contour. The opposite winding is what leaves it unfilled under NonZero.
				moveTo(63.316f, 90.0f)
				arcToRelative(39.379f, 39.379f, 0.0f, false, false, -12.375f, 6.938f)
				arcToRelative(32.644f, 32.644f, 0.0f, false, false, -7.75f, 9.187f)
				arcToRelative(19.317f, 19.317f, 0.0f, false, false, -2.688f, 9.25f)
				arcToRelative(2.968f, 2.968f, 0.0f, false, false, 1.125f, 2.688f)
				arcToRelative(7.612f, 7.612f, 0.0f, false, false, 4.0f, 0.75f)
				// Flat bottom of the hole, 68.5 units long.
				horizontalLineToRelative(68.5f)
				arcToRelative(7.725f, 7.725f, 0.0f, false, false, 4.063f, -0.75f)
				arcToRelative(3.178f, 3.178f, 0.0f, false, false, 1.063f, -2.688f)
				arcToRelative(19.639f, 19.639f, 0.0f, false, false, -2.688f, -9.25f)
				arcToRelative(32.648f, 32.648f, 0.0f, false, false, -7.75f, -9.187f)
				arcTo(42.012f, 42.012f, 0.0f, false, false, 96.441f, 90.0f)
				arcToRelative(47.221f, 47.221f, 0.0f, false, false, -16.562f, -2.688f)
				arcTo(47.225f, 47.225f, 0.0f, false, false, 63.316f, 90.0f)
				close()
				// Upper oval, sweep true, spanning x about 59.75 to 100.19 and y 31.875 to 76.375.
				moveTo(69.691f, 73.375f)
				arcToRelative(21.925f, 21.925f, 0.0f, false, true, -7.187f, -8.063f)
				arcToRelative(24.542f, 24.542f, 0.0f, false, true, -2.75f, -11.437f)
				arcToRelative(22.575f, 22.575f, 0.0f, false, true, 2.688f, -11.0f)
				arcToRelative(21.51f, 21.51f, 0.0f, false, true, 7.313f, -8.0f)
				arcToRelative(18.188f, 18.188f, 0.0f, false, true, 10.188f, -3.0f)
				arcToRelative(18.191f, 18.191f, 0.0f, false, true, 10.188f, 3.0f)
				arcToRelative(21.99f, 21.99f, 0.0f, false, true, 7.312f, 8.0f)
				arcToRelative(22.618f, 22.618f, 0.0f, false, true, 2.75f, 11.0f)
				arcToRelative(23.94f, 23.94f, 0.0f, false, true, -2.688f, 11.437f)
				arcToRelative(21.031f, 21.031f, 0.0f, false, true, -7.25f, 8.063f)
				arcToRelative(18.45f, 18.45f, 0.0f, false, true, -10.312f, 3.0f)
				arcToRelative(18.394f, 18.394f, 0.0f, false, true, -10.251f, -3.0f)
				close()
				// Its hole, sweep false, spans x about 62.94 to 97.07 and y 35 to 73.25. Compared
				// with the outer oval (59.75 vs 62.94, 76.375 vs 73.25), this leaves a band
				// roughly 3.1 units thick.
				moveTo(71.379f, 37.562f)
				arcToRelative(18.245f, 18.245f, 0.0f, false, false, -6.187f, 6.875f)
				arcToRelative(18.5f, 18.5f, 0.0f, false, false, -2.25f, 9.438f)
				arcToRelative(21.275f, 21.275f, 0.0f, false, false, 2.25f, 9.875f)
				arcToRelative(17.878f, 17.878f, 0.0f, false, false, 6.125f, 6.937f)
				arcToRelative(15.363f, 15.363f, 0.0f, false, false, 8.625f, 2.562f)
				arcToRelative(15.72f, 15.72f, 0.0f, false, false, 8.75f, -2.5f)
				arcToRelative(17.884f, 17.884f, 0.0f, false, false, 6.125f, -6.937f)
				arcToRelative(21.544f, 21.544f, 0.0f, false, false, 2.25f, -9.938f)
				arcToRelative(19.439f, 19.439f, 0.0f, false, false, -2.312f, -9.5f)
				arcToRelative(19.14f, 19.14f, 0.0f, false, false, -6.188f, -6.812f)
				arcTo(15.308f, 15.308f, 0.0f, false, false, 80.0f, 35.0f)
				arcToRelative(15.665f, 15.665f, 0.0f, false, false, -8.621f, 2.563f)
				close()
			}
		}.build()
		// Returns the vector assigned just above, built on this call.
		return _icAccountOutlined!!
	}

/**
 * Holds the built vector after the first read and stays null until then. The suppression only
 * silences the naming warning about the leading underscore.
 */
@Suppress("ObjectPropertyName")
private var _icAccountOutlined: ImageVector? = null
