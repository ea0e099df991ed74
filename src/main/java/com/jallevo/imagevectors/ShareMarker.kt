/*
 * Builds a vector icon of three round nodes (upper right, left, lower right) joined by two slanted
 * connectors, and exposes it as an extension property on PCloudPassIllustrations. The getter
 * builds the ImageVector on first read and keeps it in a file-private variable, so later reads
 * return that same instance. Two filled paths are drawn in order: a solid shape inset 0.55 units
 * from the viewport edges, then an outline band covering the edges and the inset 1.1 units,
 * painted over it.
 */
package com.jallevo.imagevectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Round
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.pass.PCloudPassIllustrations

/**
 * Holds the built icon; null only until the first read of ShareMarker.
 */
private var _shareMarker: ImageVector? = null

/**
 * The viewport matches the default size (14.45 by 16.2), so one path unit is one dp.
 */
public val PCloudPassIllustrations.ShareMarker: ImageVector
    get() {
        // Reuses the stored instance so the path data is parsed and built only once.
        if (_shareMarker != null) {
            return _shareMarker!!
        }
        // The result of build() is stored before returning, which is what makes the check above
        // succeed on the next read.
        _shareMarker = Builder(
            name = "ShareMarker",
            defaultWidth = 14.45.dp,
            defaultHeight = 16.2.dp,
            viewportWidth = 14.45f,
            viewportHeight = 16.2f,
        ).apply {
            // The stroke has width 0 and a fully transparent color (alpha byte 0x00), so only the
            // fill is visible and the cap, join and miter settings have no visible effect.
            path(
                fill = SolidColor(Color(0xFF716DC4)),
                stroke = SolidColor(Color(0x00000000)),
                strokeLineWidth = 0.0f,
                strokeLineCap = Round,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                // Starts at the bottom of the lower node, 0.55 above the viewport bottom. The
                // shape spans x 0.55 to 13.9 and y 0.55 to 15.65, so it is inset 0.55 on every
                // side.
                moveTo(11.2265f, 15.65f)
                curveTo(10.4747f, 15.65f, 9.8299f, 15.3744f, 9.31f, 14.8308f)
                curveTo(8.797f, 14.2936f, 8.537f, 13.6408f, 8.537f, 12.8901f)
                curveTo(8.537f, 12.7995f, 8.5441f, 12.7013f, 8.5587f, 12.5913f)
                // Straight edge of the lower connector, running from the lower node up to the left
                // node, centred near y 8.1.
                lineTo(4.7866f, 10.3141f)
                curveTo(4.6316f, 10.4316f, 4.4648f, 10.5337f, 4.2875f, 10.6193f)
                curveTo(3.9576f, 10.7787f, 3.605f, 10.8595f, 3.2395f, 10.8595f)
                curveTo(2.4997f, 10.8595f, 1.8584f, 10.5847f, 1.3337f, 10.0427f)
                curveTo(0.8137f, 9.5058f, 0.55f, 8.8521f, 0.55f, 8.1f)
                curveTo(0.55f, 7.3479f, 0.8137f, 6.6942f, 1.3337f, 6.1572f)
                curveTo(1.8584f, 5.6153f, 2.4997f, 5.3405f, 3.2395f, 5.3405f)
                curveTo(3.5996f, 5.3405f, 3.9446f, 5.4134f, 4.2651f, 5.5571f)
                curveTo(4.4459f, 5.6384f, 4.6184f, 5.7391f, 4.781f, 5.8583f)
                // Outer edge of the upper connector, from the left node to the upper node, centred
                // near (11.2265, 3.31).
                lineTo(8.5572f, 3.6072f)
                curveTo(8.5437f, 3.5042f, 8.537f, 3.4048f, 8.537f, 3.3099f)
                curveTo(8.537f, 2.5577f, 8.8007f, 1.9041f, 9.3207f, 1.3671f)
                curveTo(9.8453f, 0.825f, 10.4866f, 0.55f, 11.2265f, 0.55f)
                curveTo(11.9678f, 0.55f, 12.6073f, 0.8258f, 13.1271f, 1.3697f)
                curveTo(13.64f, 1.9064f, 13.9f, 2.5591f, 13.9f, 3.3099f)
                curveTo(13.9f, 4.0606f, 13.64f, 4.7134f, 13.1271f, 5.25f)
                curveTo(12.6072f, 5.7937f, 11.9624f, 6.0693f, 11.2105f, 6.0693f)
                curveTo(10.8735f, 6.0693f, 10.5422f, 6.0094f, 10.2258f, 5.8913f)
                curveTo(10.032f, 5.8189f, 9.8523f, 5.7224f, 9.6882f, 5.6028f)
                // Inner edges of both connectors meet in a notch at x about 5.91, just right of
                // the left node, before the path heads back down toward the lower node.
                lineTo(5.906f, 7.7774f)
                curveTo(5.9217f, 7.9003f, 5.9295f, 8.0065f, 5.9295f, 8.1f)
                curveTo(5.9295f, 8.1822f, 5.9233f, 8.27f, 5.911f, 8.3618f)
                lineTo(9.706f, 10.5871f)
                curveTo(9.8566f, 10.4835f, 10.019f, 10.3956f, 10.1917f, 10.3242f)
                curveTo(10.5028f, 10.1957f, 10.8455f, 10.1307f, 11.2105f, 10.1307f)
                curveTo(11.9624f, 10.1307f, 12.6072f, 10.4063f, 13.127f, 10.9499f)
                curveTo(13.64f, 11.4866f, 13.9f, 12.1394f, 13.9f, 12.8901f)
                curveTo(13.9f, 13.6408f, 13.64f, 14.2937f, 13.1272f, 14.8306f)
                curveTo(12.6072f, 15.3744f, 11.9678f, 15.65f, 11.2265f, 15.65f)
                // Closes the shape back at (11.2265, 15.65), making one continuous region.
                close()
            }
            // Drawn after the first path, so where the two overlap this path's fill is what shows.
            path(
                fill = SolidColor(Color(0xFFE7E0EC)),
                stroke = SolidColor(Color(0x00000000)),
                strokeLineWidth = 0.0f,
                strokeLineCap = Round,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero,
            ) {
                // First subpath: the inner outline, inset 1.1 from the edges, starting at the
                // bottom of the lower node and moving right, so it winds opposite to the outer
                // subpath started further down.
                moveTo(11.2265f, 15.1f)
                curveTo(11.8145f, 15.1f, 12.3155f, 14.8836f, 12.7295f, 14.4507f)
                curveTo(13.1432f, 14.0175f, 13.35f, 13.4973f, 13.35f, 12.8901f)
                curveTo(13.35f, 12.2829f, 13.1432f, 11.7629f, 12.7295f, 11.33f)
                curveTo(12.3155f, 10.8971f, 11.8092f, 10.6807f, 11.2105f, 10.6807f)
                curveTo(10.9165f, 10.6807f, 10.6469f, 10.7313f, 10.4018f, 10.8325f)
                curveTo(10.1569f, 10.9337f, 9.9418f, 11.0743f, 9.7565f, 11.2543f)
                // Inner connector edges meet near x 5.3 with short curves instead of a sharp
                // corner, unlike the outer notch traced later.
                lineTo(5.2975f, 8.6396f)
                curveTo(5.3195f, 8.5497f, 5.3386f, 8.457f, 5.3548f, 8.3615f)
                curveTo(5.3712f, 8.266f, 5.3795f, 8.1788f, 5.3795f, 8.1f)
                curveTo(5.3795f, 8.0212f, 5.3712f, 7.9228f, 5.3548f, 7.8049f)
                curveTo(5.3386f, 7.6867f, 5.3195f, 7.5826f, 5.2975f, 7.4928f)
                lineTo(9.7565f, 4.9291f)
                curveTo(9.9418f, 5.1315f, 10.1624f, 5.2805f, 10.4182f, 5.376f)
                curveTo(10.6741f, 5.4716f, 10.9382f, 5.5193f, 11.2105f, 5.5193f)
                curveTo(11.8092f, 5.5193f, 12.3155f, 5.3029f, 12.7295f, 4.87f)
                curveTo(13.1432f, 4.4371f, 13.35f, 3.9171f, 13.35f, 3.3099f)
                curveTo(13.35f, 2.7026f, 13.1432f, 2.1826f, 12.7295f, 1.7497f)
                curveTo(12.3155f, 1.3166f, 11.8145f, 1.1f, 11.2265f, 1.1f)
                curveTo(10.6385f, 1.1f, 10.135f, 1.3166f, 9.7158f, 1.7497f)
                curveTo(9.2966f, 2.1826f, 9.087f, 2.7026f, 9.087f, 3.3099f)
                curveTo(9.087f, 3.3997f, 9.0951f, 3.4953f, 9.1113f, 3.5965f)
                curveTo(9.1278f, 3.6977f, 9.1468f, 3.7932f, 9.1685f, 3.8831f)
                lineTo(4.726f, 6.5314f)
                curveTo(4.519f, 6.3289f, 4.2904f, 6.1715f, 4.04f, 6.0589f)
                curveTo(3.7896f, 5.9467f, 3.5228f, 5.8905f, 3.2395f, 5.8905f)
                curveTo(2.6515f, 5.8905f, 2.148f, 6.107f, 1.7288f, 6.5399f)
                curveTo(1.3096f, 6.9727f, 1.1f, 7.4928f, 1.1f, 8.1f)
                curveTo(1.1f, 8.7072f, 1.3096f, 9.2273f, 1.7288f, 9.6601f)
                curveTo(2.148f, 10.093f, 2.6515f, 10.3095f, 3.2395f, 10.3095f)
                curveTo(3.5228f, 10.3095f, 3.7924f, 10.2477f, 4.0482f, 10.1241f)
                curveTo(4.3041f, 10.0005f, 4.53f, 9.8374f, 4.726f, 9.635f)
                lineTo(9.1685f, 12.3169f)
                curveTo(9.1468f, 12.4068f, 9.1278f, 12.5052f, 9.1113f, 12.612f)
                curveTo(9.0951f, 12.7189f, 9.087f, 12.8116f, 9.087f, 12.8901f)
                curveTo(9.087f, 13.4973f, 9.2938f, 14.0175f, 9.7075f, 14.4507f)
                curveTo(10.1215f, 14.8836f, 10.6278f, 15.1f, 11.2265f, 15.1f)
                // Second subpath: the outer outline at the viewport edge, starting at (11.2265,
                // 16.2) and moving left. Because the two subpaths wind in opposite directions,
                // NonZero filling cancels inside the inner outline and fills only the 1.1-wide
                // band between them.
                moveTo(11.2265f, 16.2f)
                curveTo(10.3315f, 16.2f, 9.5313f, 15.858f, 8.9125f, 15.2109f)
                curveTo(8.3069f, 14.5768f, 7.987f, 13.7744f, 7.987f, 12.8901f)
                // All control points sit at x 7.987 and y changes by only about 0.0016, so this
                // segment is nearly zero length and only links the node curve to the connector
                // edge.
                curveTo(7.987f, 12.8896f, 7.987f, 12.8891f, 7.987f, 12.8885f)
                lineTo(4.8023f, 10.966f)
                curveTo(4.713f, 11.0194f, 4.6211f, 11.0689f, 4.5267f, 11.1145f)
                curveTo(4.1217f, 11.3102f, 3.6886f, 11.4095f, 3.2395f, 11.4095f)
                curveTo(2.3577f, 11.4095f, 1.562f, 11.0692f, 0.9386f, 10.4253f)
                curveTo(0.3246f, 9.7913f, 0.0f, 8.9872f, 0.0f, 8.1f)
                curveTo(0.0f, 7.2128f, 0.3245f, 6.4087f, 0.9386f, 5.7746f)
                curveTo(1.562f, 5.1308f, 2.3577f, 4.7905f, 3.2395f, 4.7905f)
                curveTo(3.6777f, 4.7905f, 4.0984f, 4.8796f, 4.4901f, 5.0552f)
                curveTo(4.5937f, 5.1018f, 4.6949f, 5.1536f, 4.7934f, 5.2105f)
                lineTo(7.987f, 3.3068f)
                curveTo(7.9878f, 2.4208f, 8.3123f, 1.6178f, 8.9256f, 0.9845f)
                curveTo(9.5488f, 0.3405f, 10.3445f, -0.0f, 11.2265f, -0.0f)
                curveTo(12.1112f, -0.0f, 12.9059f, 0.3422f, 13.5247f, 0.9897f)
                curveTo(14.13f, 1.6231f, 14.45f, 2.4254f, 14.45f, 3.3099f)
                curveTo(14.45f, 4.1943f, 14.13f, 4.9966f, 13.5247f, 5.63f)
                curveTo(12.9057f, 6.2773f, 12.1055f, 6.6193f, 11.2105f, 6.6193f)
                curveTo(10.8076f, 6.6193f, 10.4116f, 6.5477f, 10.0334f, 6.4065f)
                curveTo(9.9096f, 6.3603f, 9.7904f, 6.3061f, 9.6761f, 6.2442f)
                // The outer notch is a single sharp point at (6.5006, 8.0699) where the two
                // connector edges meet.
                lineTo(6.5006f, 8.0699f)
                lineTo(9.7022f, 9.9473f)
                curveTo(9.7926f, 9.8993f, 9.8858f, 9.8555f, 9.9816f, 9.8159f)
                curveTo(10.3598f, 9.6598f, 10.7731f, 9.5807f, 11.2105f, 9.5807f)
                curveTo(12.1055f, 9.5807f, 12.9057f, 9.9227f, 13.5245f, 10.5697f)
                curveTo(14.13f, 11.2034f, 14.45f, 12.0057f, 14.45f, 12.8901f)
                curveTo(14.45f, 13.7745f, 14.1301f, 14.5768f, 13.5249f, 15.2104f)
                curveTo(12.9057f, 15.858f, 12.1111f, 16.2f, 11.2265f, 16.2f)
                // Closes the outer subpath. The inner subpath was never closed, so the moveTo
                // above ends it and filling treats it as closed.
                close()
            }
        }
            .build()
        // Cannot be null here, since the property was assigned just above.
        return _shareMarker!!
    }
