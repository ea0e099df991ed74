/*
 * Builds a 16.2 by 12.398 vector image the first time an extension property on
 * PCloudPassIllustrations is read, and keeps it in a file-private nullable variable so that later
 * reads return the same ImageVector. The getter checks that variable first. On a miss it runs
 * ImageVector.Builder with two filled paths, builds the result, stores it through also, and
 * returns it. The paths paint in declaration order, so the second, filled with 0xFFE7E0EC, lies
 * over the first, filled with 0xFF716DC4. The default size in dp equals the viewport size, so one
 * path unit draws as one dp at default size.
 */
package com.jallevo.imagevectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.pass.PCloudPassIllustrations

/**
 * The getter never reads its receiver. Every PCloudPassIllustrations value therefore shares the
 * one cached image in _sharedByMeMarker, and the first read from any of them pays the build cost.
 */
val PCloudPassIllustrations.SharedByMeMarker: ImageVector
    get() {
        // Return cached instance if available
        _sharedByMeMarker?.let { return it }

        // The expression builds the vector, stores it with also, and hands back that same
        // instance, so the cache and the first caller hold one object. Width 16.2 with
        // viewportWidth 16.2 gives a scale of 1. Drawn at 32.4 dp wide, every coordinate below
        // would double. autoMirror false keeps the image unflipped in right-to-left layouts.
        return ImageVector.Builder(
            "SharedByMeMarker",
            defaultWidth = 16.2f.dp,
            defaultHeight = 12.398f.dp,
            viewportWidth = 16.2f,
            viewportHeight = 12.398f,
            autoMirror = false,
        ).apply {
            // The stroke colour 0x0 has zero alpha and the stroke width is 0.0, so only the fill
            // is visible, and the cap, join and miter settings change nothing on screen. Under
            // NonZero, an inner subpath becomes a hole only when it winds opposite to the subpath
            // around it.
            path(
                fill = SolidColor(Color(0xFF716DC4)),
                stroke = SolidColor(Color(0x0)),
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // The first subpath is the outer contour. It spans x from 0.55 to 15.65 and y from
                // 0.55 to 11.8477, which insets it 0.55 from every viewport edge: 16.2 − 0.55 =
                // 15.65 and 12.398 − 0.55 ≈ 11.848. It starts at the lower right and runs leftward
                // along the bottom.
                moveTo(14.4318f, 11.8477f)
                lineTo(12.3955f, 11.8477f)
                lineTo(11.0676f, 11.8477f)
                lineTo(11.1507f, 11.7647f)
                // Each curveTo is a cubic Bézier from the current point. The six arguments are the
                // first control point, the second control point and the end point, in x, y pairs.
                curveTo(11.0121f, 11.8196f, 10.8635f, 11.8477f, 10.7082f, 11.8477f)
                lineTo(1.7691f, 11.8477f)
                curveTo(1.4425f, 11.8477f, 1.1455f, 11.7233f, 0.91f, 11.4878f)
                curveTo(0.6745f, 11.2523f, 0.55f, 10.954f, 0.55f, 10.6252f)
                lineTo(0.55f, 9.4611f)
                curveTo(0.55f, 8.9891f, 0.6757f, 8.5543f, 0.9237f, 8.1685f)
                curveTo(1.1687f, 7.7875f, 1.4942f, 7.4967f, 1.8914f, 7.3042f)
                curveTo(2.5633f, 6.9685f, 3.2783f, 6.7133f, 4.0168f, 6.5455f)
                curveTo(4.2716f, 6.4876f, 4.5277f, 6.4395f, 4.7843f, 6.4015f)
                curveTo(4.5138f, 6.2605f, 4.2639f, 6.0758f, 4.0361f, 5.848f)
                curveTo(3.4436f, 5.2555f, 3.1432f, 4.5145f, 3.1432f, 3.6454f)
                curveTo(3.1432f, 2.7765f, 3.4436f, 2.0354f, 4.0361f, 1.4429f)
                curveTo(4.6286f, 0.8504f, 5.3696f, 0.55f, 6.2386f, 0.55f)
                curveTo(7.1076f, 0.55f, 7.8487f, 0.8504f, 8.4412f, 1.4429f)
                curveTo(9.0337f, 2.0354f, 9.3341f, 2.7765f, 9.3341f, 3.6454f)
                curveTo(9.3341f, 4.5145f, 9.0337f, 5.2555f, 8.4412f, 5.848f)
                curveTo(8.2119f, 6.0773f, 7.9604f, 6.2628f, 7.6879f, 6.4041f)
                curveTo(7.9475f, 6.4437f, 8.2066f, 6.4938f, 8.4644f, 6.5544f)
                curveTo(9.2004f, 6.7272f, 9.913f, 6.9789f, 10.5825f, 7.3026f)
                curveTo(10.9811f, 7.4949f, 11.3079f, 7.7863f, 11.5536f, 8.1685f)
                curveTo(11.8015f, 8.5542f, 11.9273f, 8.9891f, 11.9273f, 9.4611f)
                lineTo(11.9273f, 10.6252f)
                curveTo(11.9273f, 10.7822f, 11.8989f, 10.9322f, 11.8436f, 11.0717f)
                lineTo(12.0065f, 10.9088f)
                curveTo(12.0236f, 10.8918f, 12.0332f, 10.8749f, 12.0398f, 10.8507f)
                curveTo(12.0586f, 10.7818f, 12.0682f, 10.7073f, 12.0682f, 10.6295f)
                lineTo(12.0682f, 9.325f)
                curveTo(12.0682f, 8.9953f, 11.9701f, 8.6473f, 11.7767f, 8.2906f)
                curveTo(11.581f, 7.9296f, 11.2905f, 7.6282f, 10.8884f, 7.3692f)
                lineTo(11.1811f, 6.5484f)
                curveTo(10.8364f, 6.6765f, 10.4624f, 6.7409f, 10.0614f, 6.7409f)
                curveTo(9.9124f, 6.7409f, 9.7249f, 6.7232f, 9.488f, 6.6868f)
                curveTo(9.2582f, 6.6514f, 9.0795f, 6.616f, 8.9416f, 6.5783f)
                lineTo(8.1271f, 6.3561f)
                lineTo(8.6595f, 5.7009f)
                curveTo(8.8965f, 5.4092f, 9.0837f, 5.083f, 9.2159f, 4.7315f)
                curveTo(9.3456f, 4.3864f, 9.4114f, 4.0228f, 9.4114f, 3.6506f)
                curveTo(9.4114f, 3.2784f, 9.3456f, 2.9148f, 9.2159f, 2.5698f)
                curveTo(9.084f, 2.2191f, 8.8975f, 1.8956f, 8.6614f, 1.6082f)
                lineTo(8.1537f, 0.9903f)
                lineTo(8.9124f, 0.7373f)
                curveTo(9.0996f, 0.6749f, 9.2955f, 0.6275f, 9.4946f, 0.5964f)
                curveTo(9.6915f, 0.5656f, 9.8825f, 0.55f, 10.0624f, 0.55f)
                curveTo(10.9277f, 0.55f, 11.6669f, 0.8504f, 12.2594f, 1.4429f)
                curveTo(12.8518f, 2.0354f, 13.1523f, 2.7765f, 13.1523f, 3.6454f)
                curveTo(13.1523f, 4.5145f, 12.8518f, 5.2555f, 12.2593f, 5.848f)
                curveTo(12.0347f, 6.0726f, 11.789f, 6.2552f, 11.5233f, 6.3954f)
                curveTo(12.0166f, 6.4656f, 12.4791f, 6.5713f, 12.9017f, 6.7106f)
                curveTo(13.3948f, 6.8731f, 13.8727f, 7.075f, 14.322f, 7.3106f)
                // These two lineTo steps move only about 0.003 units each. They keep the contour
                // continuous between the neighbouring curves and add no visible edge.
                lineTo(14.3252f, 7.3123f)
                lineTo(14.3283f, 7.314f)
                curveTo(14.8115f, 7.5755f, 15.1577f, 7.8887f, 15.3572f, 8.2449f)
                curveTo(15.5515f, 8.5919f, 15.65f, 9.0034f, 15.65f, 9.4682f)
                lineTo(15.65f, 10.6295f)
                curveTo(15.65f, 10.9555f, 15.5255f, 11.2523f, 15.2901f, 11.4878f)
                curveTo(15.0545f, 11.7233f, 14.7578f, 11.8477f, 14.4318f, 11.8477f)
                // The last curve already ends at the start point (14.4318, 11.8477), so close adds
                // a zero-length segment. Its effect is to mark the contour as closed for the fill.
                close()
                // This band spans x from 3.1577 to 9.311, with its top near y 8.73 and its bottom
                // at y 9.4114. It runs rightward along its lower edge, while the outer contour
                // runs leftward along its own, so the winding cancels and NonZero leaves the band
                // unfilled.
                moveTo(3.1577f, 9.4114f)
                lineTo(9.311f, 9.4114f)
                curveTo(8.8564f, 9.2164f, 8.3769f, 9.0571f, 7.8824f, 8.9367f)
                curveTo(7.3179f, 8.7992f, 6.7649f, 8.7295f, 6.2386f, 8.7295f)
                curveTo(5.7109f, 8.7295f, 5.1564f, 8.7969f, 4.5905f, 8.9297f)
                curveTo(4.0943f, 9.0463f, 3.6133f, 9.208f, 3.1577f, 9.4114f)
                close()
                // This small loop is centred at (6.2386, 3.6454) with a radius of about 0.659,
                // since 6.8977 − 6.2386 = 0.6591 and 4.3046 − 3.6454 = 0.6592. It goes top, left,
                // bottom, right, the same direction as the band above, so it is also cut out of
                // the fill.
                moveTo(6.2386f, 2.9864f)
                curveTo(6.0359f, 2.9864f, 5.8839f, 3.0439f, 5.7605f, 3.1673f)
                curveTo(5.637f, 3.2908f, 5.5795f, 3.4427f, 5.5795f, 3.6454f)
                curveTo(5.5795f, 3.8482f, 5.637f, 4.0002f, 5.7605f, 4.1236f)
                curveTo(5.8839f, 4.247f, 6.0359f, 4.3046f, 6.2386f, 4.3046f)
                curveTo(6.4414f, 4.3046f, 6.5933f, 4.247f, 6.7168f, 4.1236f)
                curveTo(6.8402f, 4.0002f, 6.8977f, 3.8482f, 6.8977f, 3.6454f)
                curveTo(6.8977f, 3.4427f, 6.8402f, 3.2908f, 6.7168f, 3.1673f)
                curveTo(6.5933f, 3.0439f, 6.4414f, 2.9864f, 6.2386f, 2.9864f)
                close()
            }
            // This path is declared after the first one, so it paints over it wherever the two
            // overlap. Its fill alpha is 0xFF, which makes the covered parts of the first path
            // invisible. The stroke settings are inert here for the same reasons as in the first
            // path.
            path(
                fill = SolidColor(Color(0xFFE7E0EC)),
                stroke = SolidColor(Color(0x0)),
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                // Only the final subpath of this path calls close. The earlier ones are left open,
                // and filling treats each open subpath as closed by a straight line back to its
                // start. This first subpath covers the right-hand region, x from about 11.19 to
                // 15.1, and ends exactly at its start point (14.4318, 11.2977).
                moveTo(14.4318f, 11.2977f)
                curveTo(14.6121f, 11.2977f, 14.7686f, 11.2314f, 14.9011f, 11.0989f)
                curveTo(15.0337f, 10.9663f, 15.1f, 10.8098f, 15.1f, 10.6295f)
                lineTo(15.1f, 9.4682f)
                curveTo(15.1f, 9.097f, 15.0258f, 8.7788f, 14.8773f, 8.5136f)
                curveTo(14.7288f, 8.2485f, 14.4585f, 8.0099f, 14.0665f, 7.7977f)
                curveTo(13.6419f, 7.575f, 13.1962f, 7.3867f, 12.7295f, 7.2329f)
                curveTo(12.2629f, 7.0792f, 11.7485f, 6.9705f, 11.1864f, 6.9068f)
                curveTo(11.6636f, 7.2144f, 12.0216f, 7.5883f, 12.2602f, 8.0284f)
                curveTo(12.4989f, 8.4686f, 12.6182f, 8.9008f, 12.6182f, 9.325f)
                lineTo(12.6182f, 10.6295f)
                curveTo(12.6182f, 10.7568f, 12.6023f, 10.8788f, 12.5705f, 10.9955f)
                curveTo(12.5386f, 11.1121f, 12.4803f, 11.2129f, 12.3955f, 11.2977f)
                lineTo(14.4318f, 11.2977f)
                // The moveTo starts a new subpath without closing the previous one. That is
                // harmless here because the previous one already returned to (14.4318, 11.2977).
                // This region spans x from 1.1 to 11.3773 with a bottom edge at y 11.2977.
                moveTo(10.7082f, 11.2977f)
                curveTo(10.8891f, 11.2977f, 11.0458f, 11.2314f, 11.1784f, 11.0989f)
                curveTo(11.311f, 10.9663f, 11.3773f, 10.8084f, 11.3773f, 10.6252f)
                lineTo(11.3773f, 9.4611f)
                curveTo(11.3773f, 9.0946f, 11.2818f, 8.7629f, 11.0909f, 8.4659f)
                curveTo(10.9f, 8.1689f, 10.6508f, 7.9462f, 10.3432f, 7.7977f)
                curveTo(9.7068f, 7.4901f, 9.0386f, 7.2542f, 8.3386f, 7.0898f)
                curveTo(6.9386f, 6.761f, 5.5386f, 6.7636f, 4.1386f, 7.0818f)
                curveTo(3.4386f, 7.2409f, 2.7705f, 7.4796f, 2.1341f, 7.7977f)
                curveTo(1.8265f, 7.9462f, 1.5773f, 8.1689f, 1.3864f, 8.4659f)
                curveTo(1.1955f, 8.7629f, 1.1f, 9.0946f, 1.1f, 9.4611f)
                lineTo(1.1f, 10.6252f)
                curveTo(1.1f, 10.8084f, 1.1663f, 10.9663f, 1.2989f, 11.0989f)
                curveTo(1.4314f, 11.2314f, 1.5882f, 11.2977f, 1.7691f, 11.2977f)
                lineTo(10.7082f, 11.2977f)
                // This shape runs from a top near y 8.18 down to a flat edge at y 9.9614, between
                // x 2.4364 and 10.0409. It ends back at its start point (6.2386, 8.1795).
                moveTo(6.2386f, 8.1795f)
                curveTo(6.8114f, 8.1795f, 7.4026f, 8.2538f, 8.0125f, 8.4023f)
                curveTo(8.6223f, 8.5508f, 9.203f, 8.7523f, 9.7545f, 9.0068f)
                curveTo(9.8394f, 9.0386f, 9.9083f, 9.0943f, 9.9614f, 9.1739f)
                curveTo(10.0144f, 9.2534f, 10.0409f, 9.3502f, 10.0409f, 9.4641f)
                lineTo(10.0409f, 9.9614f)
                lineTo(2.4364f, 9.9614f)
                lineTo(2.4364f, 9.4641f)
                curveTo(2.4364f, 9.3502f, 2.4629f, 9.2534f, 2.5159f, 9.1739f)
                curveTo(2.5689f, 9.0943f, 2.6379f, 9.0386f, 2.7227f, 9.0068f)
                curveTo(3.2742f, 8.7417f, 3.8549f, 8.5375f, 4.4648f, 8.3943f)
                curveTo(5.0746f, 8.2511f, 5.6659f, 8.1795f, 6.2386f, 8.1795f)
                // This shape spans x from about 9.09 to 12.6023 and y from 1.1 to 6.1909. Its left
                // side follows the two curves through (9.9614, 3.6506), and it ends back at its
                // start point (10.0614, 6.1909).
                moveTo(10.0614f, 6.1909f)
                curveTo(10.7795f, 6.1909f, 11.3826f, 5.947f, 11.8704f, 5.4591f)
                curveTo(12.3583f, 4.9712f, 12.6023f, 4.3667f, 12.6023f, 3.6454f)
                curveTo(12.6023f, 2.9243f, 12.3583f, 2.3197f, 11.8704f, 1.8318f)
                curveTo(11.3826f, 1.3439f, 10.7799f, 1.1f, 10.0624f, 1.1f)
                curveTo(9.9102f, 1.1f, 9.7492f, 1.1133f, 9.5795f, 1.1398f)
                curveTo(9.4098f, 1.1663f, 9.2454f, 1.2061f, 9.0864f, 1.2591f)
                curveTo(9.3621f, 1.5947f, 9.5769f, 1.9671f, 9.7307f, 2.3762f)
                curveTo(9.8845f, 2.7852f, 9.9614f, 3.2101f, 9.9614f, 3.6506f)
                curveTo(9.9614f, 4.0912f, 9.8845f, 4.516f, 9.7307f, 4.925f)
                curveTo(9.5769f, 5.3341f, 9.3621f, 5.7083f, 9.0864f, 6.0477f)
                curveTo(9.203f, 6.0796f, 9.3648f, 6.1114f, 9.5716f, 6.1432f)
                curveTo(9.7784f, 6.175f, 9.9417f, 6.1909f, 10.0614f, 6.1909f)
                // This is a loop of radius about 2.55 around (6.2386, 3.6454), since 8.7841 −
                // 6.2386 = 2.5455. It starts at the bottom and goes right, then top, then left.
                moveTo(6.2386f, 6.1909f)
                curveTo(6.9599f, 6.1909f, 7.5644f, 5.947f, 8.0523f, 5.4591f)
                curveTo(8.5401f, 4.9712f, 8.7841f, 4.3667f, 8.7841f, 3.6454f)
                curveTo(8.7841f, 2.9243f, 8.5401f, 2.3197f, 8.0523f, 1.8318f)
                curveTo(7.5644f, 1.3439f, 6.9599f, 1.1f, 6.2386f, 1.1f)
                curveTo(5.5174f, 1.1f, 4.9129f, 1.3439f, 4.425f, 1.8318f)
                curveTo(3.9371f, 2.3197f, 3.6932f, 2.9243f, 3.6932f, 3.6454f)
                curveTo(3.6932f, 4.3667f, 3.9371f, 4.9712f, 4.425f, 5.4591f)
                curveTo(4.9129f, 5.947f, 5.5174f, 6.1909f, 6.2386f, 6.1909f)
                // This is a smaller loop of radius about 1.209 around the same centre, since
                // 7.4477 − 6.2386 = 1.2091. It starts at the top and goes right, which is the
                // opposite direction to the loop above. Under NonZero, their winding counts
                // therefore cancel rather than add.
                moveTo(6.2386f, 2.4364f)
                curveTo(6.5886f, 2.4364f, 6.8776f, 2.5504f, 7.1057f, 2.7784f)
                curveTo(7.3337f, 3.0064f, 7.4477f, 3.2954f, 7.4477f, 3.6454f)
                curveTo(7.4477f, 3.9955f, 7.3337f, 4.2845f, 7.1057f, 4.5125f)
                curveTo(6.8776f, 4.7405f, 6.5886f, 4.8546f, 6.2386f, 4.8546f)
                curveTo(5.8886f, 4.8546f, 5.5996f, 4.7405f, 5.3716f, 4.5125f)
                curveTo(5.1436f, 4.2845f, 5.0295f, 3.9955f, 5.0295f, 3.6454f)
                curveTo(5.0295f, 3.2954f, 5.1436f, 3.0064f, 5.3716f, 2.7784f)
                curveTo(5.5996f, 2.5504f, 5.8886f, 2.4364f, 6.2386f, 2.4364f)
                // The final subpath reaches the full viewport, x from 0 to 16.2 and y from 0 to
                // 12.3977, which matches viewportHeight 12.398 after rounding. Like the outer
                // contour of the first path, it starts at the lower right and runs leftward along
                // the bottom.
                moveTo(14.4318f, 12.3977f)
                lineTo(1.7691f, 12.3977f)
                curveTo(1.2935f, 12.3977f, 0.8619f, 12.2176f, 0.5211f, 11.8767f)
                curveTo(0.1801f, 11.5358f, 0.0f, 11.103f, 0.0f, 10.6252f)
                lineTo(0.0f, 9.4611f)
                curveTo(0.0f, 8.882f, 0.1551f, 8.347f, 0.461f, 7.8711f)
                curveTo(0.7609f, 7.4047f, 1.1604f, 7.0479f, 1.6485f, 6.8107f)
                curveTo(2.2442f, 6.5134f, 2.8718f, 6.2758f, 3.519f, 6.1022f)
                curveTo(2.9126f, 5.4325f, 2.5932f, 4.587f, 2.5932f, 3.6454f)
                curveTo(2.5932f, 2.6396f, 2.9576f, 1.7435f, 3.6472f, 1.054f)
                curveTo(4.3367f, 0.3645f, 5.2328f, 0.0f, 6.2386f, 0.0f)
                curveTo(6.892f, 0.0f, 7.4992f, 0.1538f, 8.0334f, 0.4506f)
                lineTo(8.7384f, 0.2156f)
                curveTo(8.9546f, 0.1435f, 9.1804f, 0.0888f, 9.4097f, 0.053f)
                curveTo(9.6346f, 0.0178f, 9.8542f, 0.0f, 10.0624f, 0.0f)
                curveTo(11.0646f, 0.0f, 11.9587f, 0.3645f, 12.6483f, 1.054f)
                curveTo(13.3378f, 1.7435f, 13.7023f, 2.6396f, 13.7023f, 3.6454f)
                curveTo(13.7023f, 4.5851f, 13.3842f, 5.429f, 12.7801f, 6.0981f)
                curveTo(12.8798f, 6.1265f, 12.9777f, 6.1566f, 13.0738f, 6.1882f)
                curveTo(13.5956f, 6.3602f, 14.1015f, 6.5739f, 14.5774f, 6.8236f)
                lineTo(14.5901f, 6.8303f)
                curveTo(15.1663f, 7.1422f, 15.5859f, 7.5277f, 15.837f, 7.9762f)
                curveTo(16.0779f, 8.4062f, 16.2f, 8.9082f, 16.2f, 9.4682f)
                lineTo(16.2f, 10.6295f)
                curveTo(16.2f, 11.1045f, 16.0198f, 11.5358f, 15.679f, 11.8766f)
                curveTo(15.338f, 12.2176f, 14.9068f, 12.3977f, 14.4318f, 12.3977f)
                // This is the only explicit close in the second path. The preceding curve already
                // ends at the start point (14.4318, 12.3977).
                close()
            }
        }.build().also { _sharedByMeMarker = it }
    }

/**
 * The cache is file-private, so only the getter above can assign it, and it assigns the field just
 * once, after its first build. Nothing in this file resets it to null, so the built image stays
 * referenced for as long as this top-level property is alive.
 */
private var _sharedByMeMarker: ImageVector? = null
