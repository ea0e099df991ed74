/*
 * Builds on first read a 160.1 by 160 warning icon, an octagonal frame with an exclamation mark
 * inside, filled in one colour and cached in a file-private variable. One path carries four closed
 * contours: the octagon's outer and inner edges, the dot and the bar.
 */
package com.jallevo.imagevectors

import com.jallevo.pass.PCloudPassIllustrations

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import unnamed.Builder
import unnamed.VectorPathAdder
import unnamed.arcTo

/**
 * Cached in _warningDeleteAccount after the first read, so the path is built only once.
 */
public val PCloudPassIllustrations.warningDeleteAccount: ImageVector
    get() {
        if (_warningDeleteAccount != null) return _warningDeleteAccount!!

        val builder = ImageVector.Builder("WarningDeleteAccount", 160.1f, 160.0f, 160.1f, 160.0f, 0L, 0, false, 224)
        val fill = SolidColor(Color(4285820388L))
        val path = PathBuilder()
        // The outer octagon has its corners cut 46.8 units in from each side and runs bottom,
        // left, top, right. The inner one, starting at (3, 48), runs the other way, so the frame
        // between them is a 3-unit band and the middle stays empty.
        path.moveTo(46.8f, 160.0f)
        path.lineTo(0.0f, 113.3f)
        path.verticalLineToRelative(-66.5f)
        path.lineToRelative(46.8f, -46.8f)
        path.horizontalLineToRelative(66.4f)
        path.lineToRelative(46.9f, 46.8f)
        path.verticalLineToRelative(66.4f)
        path.lineTo(113.3f, 160.0f)
        path.close()
        path.moveTo(3.0f, 48.0f)
        path.verticalLineToRelative(63.8f)
        path.lineToRelative(45.0f, 45.2f)
        path.horizontalLineToRelative(64.0f)
        path.lineToRelative(45.0f, -45.0f)
        path.verticalLineToRelative(-64.0f)
        path.lineToRelative(-45.0f, -45.0f)
        path.lineTo(48.2f, 3.0f)
        path.close()
        path.moveTo(76.625f, 115.319f)
        path.arcToRelative(4.519f, 4.519f, 0.0f, false, true, -1.375f, -3.307f)
        path.arcToRelative(4.571f, 4.571f, 0.0f, false, true, 1.313f, -3.244f)
        path.arcTo(4.433f, 4.433f, true, 80.0f, 107.4f)
        path.arcToRelative(4.388f, 4.388f, 0.0f, false, true, 3.375f, 1.373f)
        path.arcToRelative(4.289f, 4.289f, 0.0f, false, true, 1.375f, 3.244f)
        path.arcToRelative(4.78f, 4.78f, 0.0f, false, true, -1.375f, 3.307f)
        path.arcToRelative(4.438f, 4.438f, 0.0f, false, true, -3.375f, 1.436f)
        path.arcTo(4.438f, 4.438f, true, 76.625f, 115.319f)
        // close() and moveTo return the builder, so the dot's contour is closed and the bar's
        // begins in one chained statement.
        path.close().moveTo(77.875f, 92.172f).lineTo(77.438f, 48.746f)
        path.arcToRelative(2.863f, 2.863f, 0.0f, false, true, 0.688f, -2.0f)
        path.arcTo(2.361f, 2.361f, true, 80.0f, 46.0f)
        path.arcToRelative(2.184f, 2.184f, 0.0f, false, true, 1.75f, 0.749f)
        path.arcToRelative(2.859f, 2.859f, 0.0f, false, true, 0.688f, 2.0f)
        path.lineToRelative(-0.374f, 43.426f)
        path.curveToRelative(0.0f, 1.809f, -0.688f, 2.745f, -2.063f, 2.745f)
        // reflectiveCurveTo takes its first control point as the mirror of the previous curve's
        // second one: (81.376, 94.92) mirrored about the current point (80.001, 94.92) gives
        // (78.626, 94.92).
        path.reflectiveCurveTo(77.937f, 93.981f, 77.875f, 92.172f)
        path.close()
        VectorPathAdder.addPath(builder, path.nodes, 0, fill, null, 0.0f, 0, 0, 4.0f)

        _warningDeleteAccount = builder.build()
        return _warningDeleteAccount!!
    }

private var _warningDeleteAccount: ImageVector? = null
