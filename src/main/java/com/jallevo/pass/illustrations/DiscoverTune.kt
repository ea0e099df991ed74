/*
 * Defines an 18 by 18 dp icon as an extension property that builds its vector on first read and
 * stores it in a private file-level field, so later reads return that same instance.
 */
package com.jallevo.pass.illustrations

import com.jallevo.pass.PCloudPassIllustrations
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.path

val PCloudPassIllustrations.DiscoverTune: ImageVector
    get() {
        if (_discoverTune != null) {
            return _discoverTune!!
        }
        _discoverTune = ImageVector.Builder(
            name = "DiscoverTune", defaultWidth = 18.0.dp, defaultHeight =
            18.0.dp, viewportWidth = 18.0f, viewportHeight = 18.0f
        ).apply {
            path(
                fill = SolidColor(Color(0xFF6F67DE)),
            ) {
                // Crossbar x 10 to 18, y 4 to 6, joined to a stem x 13 to 15 reaching the top
                // edge.
                moveTo(10.0f, 6.0f)
                verticalLineTo(4.0f)
                horizontalLineTo(13.0f)
                verticalLineTo(0.0f)
                horizontalLineTo(15.0f)
                verticalLineTo(4.0f)
                horizontalLineTo(18.0f)
                verticalLineTo(6.0f)
                horizontalLineTo(10.0f)
                close()
                // Lower right stem, y 8 to 18, leaving a 2-unit gap under the crossbar.
                moveTo(13.0f, 18.0f)
                verticalLineTo(8.0f)
                horizontalLineTo(15.0f)
                verticalLineTo(18.0f)
                horizontalLineTo(13.0f)
                close()
                // Left crossbar y 12 to 14 across x 0 to 8, with a stem x 3 to 5 to the bottom
                // edge.
                moveTo(3.0f, 18.0f)
                verticalLineTo(14.0f)
                horizontalLineTo(0.0f)
                verticalLineTo(12.0f)
                horizontalLineTo(8.0f)
                verticalLineTo(14.0f)
                horizontalLineTo(5.0f)
                verticalLineTo(18.0f)
                horizontalLineTo(3.0f)
                close()
                // Upper left stem ends at y 10, 2 units above its crossbar.
                moveTo(3.0f, 10.0f)
                verticalLineTo(0.0f)
                horizontalLineTo(5.0f)
                verticalLineTo(10.0f)
                horizontalLineTo(3.0f)
                close()
            }
        }.build()

        return _discoverTune!!
    }

/**
 * Null until the getter first runs.
 */
private var _discoverTune: ImageVector? = null
