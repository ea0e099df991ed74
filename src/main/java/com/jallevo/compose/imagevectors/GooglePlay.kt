/*
 * Defines a four-color logo as a lazily built vector image exposed on CommonIllustrations. The
 * first read builds four filled paths in a 40 by 40 viewport and stores the result in a
 * file-private cache. Every later read returns that same instance.
 */
package com.jallevo.compose.imagevectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.compose.CommonIllustrations

val CommonIllustrations.PlayStore: ImageVector
    get() {
        // Cache hit: ImageVector is immutable, so one instance can serve every caller.
        if (_playStore != null) {
            return _playStore!!
        }
        // The viewport and the default size are both 40, so one path unit maps to one dp at
        // default size.
        _playStore = Builder(
            name = "Google play logo", defaultWidth = 40.0.dp, defaultHeight = 40.0.dp,
            viewportWidth = 40.0f, viewportHeight = 40.0f
        ).apply {
            // Paths paint in declaration order, so later paths cover earlier ones where they
            // overlap, and each is filled with no stroke brush.
            path(
                fill = SolidColor(Color(0xFFEA4335)),
                strokeLineWidth = 0.0f
            ) {
                moveTo(19.7f, 19.2f)
                lineTo(4.3f, 35.3f)
                // All control and end offsets are zero, so this curve leaves the pen where it is
                // and adds no visible segment.
                curveToRelative(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                // Relative offsets: starting at (4.3, 35.3), this curve ends at (8.3, 38.3).
                curveToRelative(0.5f, 1.7f, 2.1f, 3.0f, 4.0f, 3.0f)
                curveToRelative(0.8f, 0.0f, 1.5f, -0.2f, 2.1f, -0.6f)
                lineToRelative(0.0f, 0.0f)
                lineToRelative(17.4f, -9.9f)
                lineTo(19.7f, 19.2f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFFBBC04)),
                strokeLineWidth = 0.0f
            ) {
                moveTo(35.3f, 16.4f)
                lineTo(35.3f, 16.4f)
                // From (35.3, 16.4) these relative lines step to (27.8, 12.1), (19.4, 19.5),
                // (27.9, 27.8) and (35.4, 23.6).
                lineToRelative(-7.5f, -4.3f)
                lineToRelative(-8.4f, 7.4f)
                lineToRelative(8.5f, 8.3f)
                lineToRelative(7.5f, -4.2f)
                curveToRelative(1.3f, -0.7f, 2.2f, -2.1f, 2.2f, -3.6f)
                curveTo(37.5f, 18.5f, 36.6f, 17.1f, 35.3f, 16.4f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF4285F4)),
                strokeLineWidth = 0.0f
            ) {
                moveTo(4.3f, 4.7f)
                curveTo(4.2f, 5.0f, 4.2f, 5.4f, 4.2f, 5.8f)
                verticalLineToRelative(28.5f)
                curveToRelative(0.0f, 0.4f, 0.0f, 0.7f, 0.1f, 1.1f)
                lineToRelative(16.0f, -15.7f)
                lineTo(4.3f, 4.7f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF34A853)),
                strokeLineWidth = 0.0f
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
        }.build()
        return _playStore!!
    }

/**
 * Backing cache for PlayStore, null until the first read.
 */
@Suppress("ObjectPropertyName")
private var _playStore: ImageVector? = null
