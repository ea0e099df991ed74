/*
 * Lazily builds an 81 by 80 icon of a shield inside a circular ring as an extension property on
 * PCloudPassIllustrations. On the first read the getter fills two outlines with the same solid
 * colour, each in its own group opened by addGroup and closed by clearGroup. It then stores the
 * built ImageVector in a file-private cache so later reads return that instance. The ring is added
 * before the shield, so it is drawn first.
 */
package com.jallevo.imagevectors

import com.jallevo.pass.PCloudPassIllustrations

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.EmptyPath
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import unnamed.Builder
import unnamed.VectorPathAdder

public val PCloudPassIllustrations.Shield2fa: ImageVector
    get() {
        if (_shield2fa != null) {
            return _shield2fa!!
        }
        // Default size and viewport are both 81 by 80, so one path unit is one dp and (40.5, 40)
        // is the centre of the icon.
        val builder = ImageVector.Builder("Shield2fa", 81.0f, 80.0f, 81.0f, 80.0f, 0L, 0, false, 224)
        val defaultFillType = DefaultFillType
        // EmptyPath as clip data means neither group clips its contents, and the zero rotation,
        // unit scale and zero translation passed with it leave the path coordinates unchanged.
        val clipPathData = EmptyPath

        // Outer ring, drawn inside its own group
        builder.addGroup("", 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, clipPathData)
        val ringFill = SolidColor(Color(4285820388L))
        // The outer circle, radius about 40 around (40.5, 40), starts at the bottom and passes the
        // left side, top and right side before closing.
        val ringPath: PathBuilder = PathBuilder().moveTo(40.5001f, 80.0004f)
        ringPath.curveTo(37.792f, 80.0012f, 35.0908f, 79.729f, 32.4373f, 79.1879f)
        ringPath.curveTo(27.3207f, 78.14f, 22.4606f, 76.0948f, 18.1342f, 73.169f)
        ringPath.curveTo(11.7028f, 68.8275f, 6.6687f, 62.7139f, 3.6419f, 55.569f)
        ringPath.curveTo(2.6197f, 53.15f, 1.8396f, 50.6358f, 1.3128f, 48.0631f)
        ringPath.curveTo(0.2291f, 42.7435f, 0.2291f, 37.2599f, 1.3128f, 31.9403f)
        ringPath.curveTo(2.3606f, 26.8234f, 4.4056f, 21.9628f, 7.3313f, 17.636f)
        ringPath.curveTo(11.673f, 11.2048f, 17.7866f, 6.1707f, 24.9314f, 3.1437f)
        ringPath.curveTo(27.3503f, 2.1209f, 29.8646f, 1.3401f, 32.4373f, 0.8127f)
        ringPath.curveTo(37.757f, -0.2709f, 43.2404f, -0.2709f, 48.5601f, 0.8127f)
        ringPath.curveTo(53.6767f, 1.8605f, 58.537f, 3.9057f, 62.8635f, 6.8315f)
        ringPath.curveTo(69.2946f, 11.1733f, 74.3287f, 17.2869f, 77.3558f, 24.4316f)
        ringPath.curveTo(78.3789f, 26.8505f, 79.16f, 29.3647f, 79.6877f, 31.9375f)
        ringPath.curveTo(80.7712f, 37.2571f, 80.7712f, 42.7406f, 79.6877f, 48.0602f)
        ringPath.curveTo(78.64f, 53.1769f, 76.5948f, 58.0371f, 73.6689f, 62.3634f)
        ringPath.curveTo(69.3272f, 68.7946f, 63.2136f, 73.8287f, 56.0688f, 76.8556f)
        ringPath.curveTo(53.6489f, 77.8785f, 51.1338f, 78.6592f, 48.5601f, 79.1863f)
        ringPath.curveTo(45.9076f, 79.7278f, 43.2073f, 80.0005f, 40.5001f, 80.0004f)
        ringPath.close()
        // The inner circle starts at the top, y = 1.5631, and runs the other way round on a radius
        // of about 78.9379 − 40.5 = 38.44. Because it is nested inside the outer circle and wound
        // the opposite way, it stays empty under either nonzero or even-odd filling, leaving a
        // band about 1.56 units wide.
        ringPath.moveTo(40.5001f, 1.5631f)
        ringPath.curveTo(32.8979f, 1.5632f, 25.4664f, 3.8176f, 19.1454f, 8.0412f)
        ringPath.curveTo(12.8245f, 12.2648f, 7.8979f, 18.2679f, 4.9887f, 25.2915f)
        ringPath.curveTo(2.0795f, 32.3151f, 1.3184f, 40.0436f, 2.8016f, 47.4997f)
        ringPath.curveTo(4.2847f, 54.9558f, 7.9456f, 61.8047f, 13.3212f, 67.1802f)
        ringPath.curveTo(18.6969f, 72.5558f, 25.5458f, 76.2165f, 33.0019f, 77.6996f)
        ringPath.curveTo(40.4581f, 79.1826f, 48.1866f, 78.4214f, 55.2101f, 75.5121f)
        ringPath.curveTo(62.2336f, 72.6028f, 68.2367f, 67.6761f, 72.4602f, 61.3551f)
        ringPath.curveTo(76.6837f, 55.034f, 78.938f, 47.6025f, 78.9379f, 40.0003f)
        ringPath.curveTo(78.9264f, 29.8095f, 74.873f, 20.0395f, 67.667f, 12.8335f)
        ringPath.curveTo(60.461f, 5.6276f, 50.6909f, 1.5746f, 40.5001f, 1.5631f)
        ringPath.close()
        VectorPathAdder.addPath(builder, ringPath.nodes, 0, ringFill, null, 0.0f, 0, 0, 4.0f)
        // Pairs with the builder.addGroup call above the ring; the shield then opens a second one with
        // the same clipPathData.
        builder.clearGroup()

        // Shield outline, drawn inside its own group
        builder.addGroup("", 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, clipPathData)
        val shieldFill = SolidColor(Color(4285820388L))
        // The shield starts at its bottom tip (40.5082, 62.0001), climbs the right flank at x =
        // 58.5, crosses the rounded top near y = 19.17 and descends the left flank at x = 22.5, so
        // it is centred on x = 40.5 like the ring.
        val shieldPath: PathBuilder = PathBuilder().moveTo(40.5082f, 62.0001f)
        shieldPath.curveTo(40.9909f, 62.0001f, 41.5874f, 61.7573f, 42.0124f, 61.5128f)
        shieldPath.curveTo(54.6042f, 54.2292f, 58.5f, 51.9256f, 58.5f, 44.9603f)
        shieldPath.verticalLineTo(28.3921f)
        shieldPath.curveTo(58.5f, 25.9724f, 57.7979f, 25.1835f, 55.4513f, 24.2969f)
        shieldPath.curveTo(51.4557f, 22.8395f, 46.2163f, 20.856f, 42.2042f, 19.5112f)
        shieldPath.curveTo(41.6012f, 19.3133f, 41.068f, 19.1655f, 40.5082f, 19.1655f)
        shieldPath.curveTo(39.9319f, 19.1655f, 39.3987f, 19.3256f, 38.8022f, 19.5112f)
        shieldPath.curveTo(34.8231f, 20.9079f, 29.5443f, 22.8456f, 25.5486f, 24.2969f)
        shieldPath.curveTo(23.2085f, 25.1456f, 22.5f, 25.9724f, 22.5f, 28.3921f)
        shieldPath.verticalLineTo(44.9603f)
        shieldPath.curveTo(22.5f, 51.9256f, 26.5012f, 54.0964f, 39.0041f, 61.5128f)
        shieldPath.curveTo(39.4189f, 61.7573f, 40.009f, 62.0001f, 40.5082f, 62.0001f)
        shieldPath.close()
        // The inner outline starts 62.0001 − 60.284 ≈ 1.72 units above the tip and runs left side
        // first, opposite to the outer one. Only a border is filled, about 1.7 units thick at the
        // flanks (24.1988 − 22.5).
        shieldPath.moveTo(40.5082f, 60.284f)
        shieldPath.curveTo(40.1081f, 60.284f, 39.6254f, 60.0254f, 39.284f, 59.7878f)
        shieldPath.curveTo(28.5854f, 53.2034f, 24.1988f, 51.3529f, 24.1988f, 44.7799f)
        shieldPath.verticalLineTo(28.6938f)
        shieldPath.curveTo(24.1988f, 27.1071f, 24.5016f, 26.5363f, 25.6726f, 26.0886f)
        shieldPath.curveTo(28.1688f, 25.1492f, 36.6382f, 22.0699f, 39.1445f, 21.1622f)
        shieldPath.curveTo(39.6933f, 20.9291f, 40.1898f, 20.806f, 40.5082f, 20.806f)
        shieldPath.curveTo(40.8102f, 20.806f, 41.2901f, 20.9511f, 41.8554f, 21.1622f)
        shieldPath.curveTo(44.3617f, 22.0699f, 52.8183f, 25.1765f, 55.3339f, 26.0886f)
        shieldPath.curveTo(56.4984f, 26.5301f, 56.8012f, 27.1071f, 56.8012f, 28.6938f)
        shieldPath.verticalLineTo(44.7799f)
        shieldPath.curveTo(56.8012f, 51.3529f, 52.3816f, 53.134f, 41.7325f, 59.7878f)
        shieldPath.curveTo(41.381f, 60.0254f, 40.9084f, 60.284f, 40.5082f, 60.284f)
        shieldPath.close()
        VectorPathAdder.addPath(builder, shieldPath.nodes, 0, shieldFill, null, 0.0f, 0, 0, 4.0f)
        builder.clearGroup()

        // Storing the vector before returning makes later reads take the early return instead of
        // rebuilding.
        _shield2fa = builder.build()
        return _shield2fa!!
    }

/**
 * Null until the first read of Shield2fa builds the icon.
 */
private var _shield2fa: ImageVector? = null
