/*
 * Builds, on first access, an 81 by 80 vector image of a thin circular ring with a check mark
 * inside it, and keeps it in a file-private field so later reads return that same instance. The
 * getter checks the field, runs Compose's ImageVector builder only while the field is still null,
 * stores the result and returns it. Both paths use one opaque fill color and the nonzero rule, so
 * the ring's hole comes only from how its inner outline winds.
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
 * Declared as an extension on PCloudPassIllustrations so callers read it as a member of that
 * receiver; the getter never touches the receiver, so every receiver gets the same cached image.
 */
public val PCloudPassIllustrations.checkMarkCircle: ImageVector
    get() {
        if (_checkMarkCircle != null) {
            // The non-null assertion is needed because Kotlin will not smart-cast a mutable
            // top-level var, which could change between the check and the read.
            return _checkMarkCircle!!
        }
        // Default size in dp equals the viewport size, so one path unit draws as one dp unless the
        // caller sizes the image differently.
        _checkMarkCircle = ImageVector.Builder(
            name = "Checkmarkcircle",
            defaultWidth = 81.0.dp,
            defaultHeight = 80.0.dp,
            viewportWidth = 81.0f,
            viewportHeight = 80.0f
        ).apply {
            // With stroke set to null no outline is painted, so the width, cap, join and miter
            // values have no visible effect and only the fill draws.
            path(
                fill = SolidColor(Color(0xFF746DE4)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                // Outer boundary: a closed curve of radius about 40 around (40.5, 40), starting at
                // the bottom and running through the left, top and right sides back to the start.
                moveTo(40.5004f, 80.0002f)
                curveTo(37.7929f, 80.0009f, 35.0922f, 79.7287f, 32.4393f, 79.1877f)
                curveTo(27.3227f, 78.1399f, 22.4626f, 76.0948f, 18.1362f, 73.1691f)
                curveTo(11.7049f, 68.8276f, 6.6709f, 62.7139f, 3.6441f, 55.569f)
                curveTo(2.6211f, 53.1494f, 1.8401f, 50.6345f, 1.3126f, 48.061f)
                curveTo(0.2291f, 42.7414f, 0.2291f, 37.258f, 1.3126f, 31.9384f)
                curveTo(2.3605f, 26.8219f, 4.4056f, 21.9617f, 7.3311f, 17.6353f)
                curveTo(11.6726f, 11.2043f, 17.7859f, 6.1703f, 24.9303f, 3.1432f)
                curveTo(27.35f, 2.1203f, 29.8651f, 1.3395f, 32.4388f, 0.8122f)
                curveTo(37.7584f, -0.2714f, 43.2418f, -0.2714f, 48.5614f, 0.8122f)
                curveTo(53.678f, 1.8599f, 58.5381f, 3.905f, 62.8645f, 6.8307f)
                curveTo(69.2959f, 11.1723f, 74.3301f, 17.286f, 77.3571f, 24.4308f)
                curveTo(78.3798f, 26.8506f, 79.1605f, 29.3658f, 79.6876f, 31.9394f)
                curveTo(80.7712f, 37.259f, 80.7712f, 42.7424f, 79.6876f, 48.062f)
                curveTo(78.6398f, 53.1785f, 76.5947f, 58.0387f, 73.6691f, 62.3651f)
                curveTo(69.3273f, 68.7962f, 63.2137f, 73.8302f, 56.069f, 76.8572f)
                curveTo(53.6491f, 77.8799f, 51.134f, 78.6606f, 48.5604f, 79.1877f)
                curveTo(45.9078f, 79.7286f, 43.2075f, 80.0008f, 40.5004f, 80.0002f)
                close()
                // Inner boundary of radius about 38.44 (40 - 1.5622), traced top, left, bottom,
                // right, the opposite turn to the outer one; under the nonzero rule the two
                // windings cancel inside it, leaving a ring about 1.56 units thick.
                moveTo(40.5004f, 1.5622f)
                curveTo(32.8982f, 1.5623f, 25.4668f, 3.8167f, 19.1459f, 8.0402f)
                curveTo(12.8251f, 12.2638f, 7.8985f, 18.2669f, 4.9894f, 25.2904f)
                curveTo(2.0802f, 32.3138f, 1.3191f, 40.0422f, 2.8022f, 47.4983f)
                curveTo(4.2853f, 54.9543f, 7.9461f, 61.8032f, 13.3216f, 67.1787f)
                curveTo(18.6971f, 72.5542f, 25.5459f, 76.215f, 33.002f, 77.6981f)
                curveTo(40.458f, 79.1812f, 48.1864f, 78.4201f, 55.2099f, 75.5109f)
                curveTo(62.2334f, 72.6017f, 68.2365f, 67.6752f, 72.46f, 61.3543f)
                curveTo(76.6836f, 55.0334f, 78.938f, 47.6021f, 78.9381f, 39.9999f)
                curveTo(78.9267f, 29.8091f, 74.8734f, 20.0389f, 67.6674f, 12.8329f)
                curveTo(60.4614f, 5.6269f, 50.6912f, 1.5736f, 40.5004f, 1.5622f)
                close()
            }
            // The check mark is one closed filled outline rather than a stroked line, so its
            // thickness is fixed by the coordinates below.
            path(
                fill = SolidColor(Color(0xFF746DE4)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                // Starts at the left tip; the four short curves round that end with a radius of
                // about 0.78 around (21.24, 42.29), giving the mark a width close to the ring's
                // 1.56.
                moveTo(20.685f, 42.8446f)
                curveTo(20.5384f, 42.698f, 20.4561f, 42.4992f, 20.4561f, 42.292f)
                curveTo(20.4561f, 42.0847f, 20.5384f, 41.8859f, 20.685f, 41.7393f)
                curveTo(20.8315f, 41.5928f, 21.0303f, 41.5104f, 21.2376f, 41.5104f)
                curveTo(21.4448f, 41.5104f, 21.6436f, 41.5928f, 21.7902f, 41.7393f)
                // Runs down the short arm to the inner corner at (34.72, 54.67), then up the long
                // arm to the right tip, where the next four curves round the end.
                lineTo(34.7172f, 54.6664f)
                lineTo(61.3442f, 28.0394f)
                curveTo(61.4907f, 27.8929f, 61.6895f, 27.8106f, 61.8967f, 27.8106f)
                curveTo(62.1039f, 27.8106f, 62.3026f, 27.8929f, 62.4491f, 28.0394f)
                curveTo(62.5956f, 28.1859f, 62.6779f, 28.3846f, 62.6779f, 28.5918f)
                curveTo(62.6779f, 28.799f, 62.5956f, 28.9978f, 62.4491f, 29.1443f)
                // Returns along the lower edge of the long arm, rounds the bottom corner near
                // (34.72, 56.55) and closes along the short arm's lower edge.
                lineTo(35.2695f, 56.3239f)
                curveTo(35.1229f, 56.4704f, 34.9242f, 56.5528f, 34.7169f, 56.5528f)
                curveTo(34.5096f, 56.5528f, 34.3108f, 56.4704f, 34.1643f, 56.3239f)
                lineTo(20.685f, 42.8446f)
                close()
            }
        }
            .build()
        // The field is private to this file and is only ever assigned a built image, so once set
        // it stays non-null and this assertion holds.
        return _checkMarkCircle!!
    }

/**
 * Holds the cached image and starts null, so the first read of checkMarkCircle builds it; the
 * suppression silences the naming inspection that flags the leading underscore.
 */
@Suppress("ObjectPropertyName")
private var _checkMarkCircle: ImageVector? = null
