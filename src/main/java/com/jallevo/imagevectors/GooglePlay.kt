/*
 * Builds, on first access, a 40 by 40 four-colored triangular logo from four filled paths and
 * caches it in a file-private field for later reads. Each path is one wedge whose inner point lies
 * near (19.8, 19.6), and the paths are painted in order, so where wedges overlap the later one
 * shows.
 */
package com.jallevo.imagevectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.pass.PCloudPassIllustrations

/**
 * The first read builds and stores the image; every later read returns the stored one.
 */
public val PCloudPassIllustrations.playStore: ImageVector
    get() {
        if (_playStore != null) {
            return _playStore!!
        }
        // 40 dp default size over a 40-unit viewport, so each unit is one dp by default.
        _playStore = ImageVector.Builder(
            name = "Google play logo",
            defaultWidth = 40.0.dp,
            defaultHeight = 40.0.dp,
            viewportWidth = 40.0f,
            viewportHeight = 40.0f
        ).apply {
            // Bottom wedge: from the centre down to (4.3, 35.3), round the lower-left corner
            // through (8.3, 38.3) to (10.4, 37.7), then up to (27.8, 27.8) and back.
            path(
                fill = SolidColor(Color(0xFFEA4335)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(19.7f, 19.2f)
                lineTo(4.3f, 35.3f)
                curveToRelative(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                curveToRelative(0.5f, 1.7f, 2.1f, 3.0f, 4.0f, 3.0f)
                curveToRelative(0.8f, 0.0f, 1.5f, -0.2f, 2.1f, -0.6f)
                lineToRelative(0.0f, 0.0f)
                lineToRelative(17.4f, -9.9f)
                lineTo(19.7f, 19.2f)
                close()
            }
            // Right wedge through (27.8, 12.1), (19.4, 19.5), (27.9, 27.8) and (35.4, 23.6); the
            // two curves round the right tip, which reaches x 37.6.
            path(
                fill = SolidColor(Color(0xFFFBBC04)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(35.3f, 16.4f)
                lineTo(35.3f, 16.4f)
                lineToRelative(-7.5f, -4.3f)
                lineToRelative(-8.4f, 7.4f)
                lineToRelative(8.5f, 8.3f)
                lineToRelative(7.5f, -4.2f)
                curveToRelative(1.3f, -0.7f, 2.2f, -2.1f, 2.2f, -3.6f)
                curveTo(37.5f, 18.5f, 36.6f, 17.1f, 35.3f, 16.4f)
                close()
            }
            // Left wedge: a near-vertical edge at x 4.2 from y 4.7 to 35.4, with its point at
            // (20.3, 19.7).
            path(
                fill = SolidColor(Color(0xFF4285F4)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(4.3f, 4.7f)
                curveTo(4.2f, 5.0f, 4.2f, 5.4f, 4.2f, 5.8f)
                verticalLineToRelative(28.5f)
                curveToRelative(0.0f, 0.4f, 0.0f, 0.7f, 0.1f, 1.1f)
                lineToRelative(16.0f, -15.7f)
                lineTo(4.3f, 4.7f)
                close()
            }
            // Top wedge, painted last: from the centre to (27.8, 12.1), across to (10.5, 2.3),
            // round the upper-left corner through (8.3, 1.7) to (4.3, 4.7) and back.
            path(
                fill = SolidColor(Color(0xFF34A853)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(19.8f, 20.0f)
                lineToRelative(8.0f, -7.9f)
                lineTo(10.5f, 2.3f)
                curveTo(9.9f, 1.9f, 9.1f, 1.7f, 8.3f, 1.7f)
                curveToRelative(-1.9f, 0.0f, -3.6f, 1.3f, -4.0f, 3.0f)
                curveToRelative(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                lineTo(19.8f, 20.0f)
                close()
            }
        }
            .build()
        // Returns the image assigned above; the field is private here and nothing resets it to
        // null.
        return _playStore!!
    }

/**
 * Cache for playStore; null until the first read builds it.
 */
@Suppress("ObjectPropertyName")
private var _playStore: ImageVector? = null
