/*
 * Supplies a single-colour drawing of a ring with a notched shaft as an extension property on
 * PCloudPassIllustrations. The getter builds the image once from one path with a solid brush. It
 * stores the image in a private file-level field and returns that stored instance on every later
 * read.
 */
package com.jallevo.pass.illustrations

import com.jallevo.pass.PCloudPassIllustrations
import unnamed.Builder
import unnamed.ColorValues
import unnamed.Paths
import unnamed.SolidBrush
import unnamed.VectorImage

/**
 * Null until the first read. After that it holds the image every read returns, and nothing in this
 * file clears it.
 */
private var _key: VectorImage? = null

// Built on first access and cached afterwards.
val PCloudPassIllustrations.Key: VectorImage
    get() {
        if (_key != null) {
            return _key!!
        }
        // Every path coordinate lies within x 0 to 20 and y 0 to 17, the numbers given first to
        // this builder; the largest values reached are x 19.7439 and y 16.8813.
        _key = VectorImage.Builder("Key", 20.0f, 17.0f, 20.0f, 17.0f, 0L, 0, false, 224).apply {
            // First subpath: eight curves whose endpoints circle about (13.5, 6.9) at a radius
            // near 3. It runs the opposite way round from the outline below, so it stays an
            // unfilled hole under either the nonzero or the even-odd fill rule.
            VectorImage.Builder.addPath(this, Paths.startAt(15.259f, 9.347f).apply {
                curveTo(14.5764f, 9.825f, 13.8288f, 9.9924f, 13.0164f, 9.8491f)
                curveTo(12.204f, 9.7059f, 11.5588f, 9.2929f, 11.0808f, 8.6103f)
                curveTo(10.6028f, 7.9277f, 10.4355f, 7.1802f, 10.5787f, 6.3677f)
                curveTo(10.722f, 5.5553f, 11.1349f, 4.9101f, 11.8175f, 4.4321f)
                curveTo(12.5002f, 3.9541f, 13.2477f, 3.7868f, 14.0601f, 3.93f)
                curveTo(14.8725f, 4.0733f, 15.5177f, 4.4862f, 15.9957f, 5.1688f)
                curveTo(16.4737f, 5.8515f, 16.6411f, 6.599f, 16.4978f, 7.4114f)
                curveTo(16.3546f, 8.2239f, 15.9416f, 8.8691f, 15.259f, 9.347f)
                close()
                moveTo(16.9797f, 11.8045f)
                curveTo(18.345f, 10.8485f, 19.1709f, 9.5581f, 19.4574f, 7.9333f)
                curveTo(19.7439f, 6.3084f, 19.4091f, 4.8134f, 18.4532f, 3.4481f)
                curveTo(17.4972f, 2.0829f, 16.2068f, 1.257f, 14.582f, 0.9705f)
                curveTo(12.9571f, 0.684f, 11.4621f, 1.0187f, 10.0968f, 1.9747f)
                curveTo(8.9909f, 2.749f, 8.2448f, 3.7394f, 7.8583f, 4.946f)
                curveTo(7.4723f, 6.1522f, 7.4405f, 7.3342f, 7.7629f, 8.492f)
                // The shaft leaves the ring at (7.7629, 8.492) and runs down and to the left.
                // After its rounded end, the jogs to (6.4939, 14.2636) and (9.7705, 11.9693) form
                // the notches.
                lineTo(1.2506f, 13.0519f)
                curveTo(1.1414f, 13.1284f, 1.0498f, 13.223f, 0.9758f, 13.3359f)
                curveTo(0.9024f, 13.4484f, 0.8554f, 13.5626f, 0.835f, 13.6787f)
                lineTo(0.5955f, 15.0366f)
                curveTo(0.571f, 15.1759f, 0.574f, 15.3109f, 0.6045f, 15.4417f)
                curveTo(0.6355f, 15.573f, 0.6892f, 15.6933f, 0.7656f, 15.8025f)
                curveTo(0.8421f, 15.9118f, 0.9307f, 16.0023f, 1.0315f, 16.0742f)
                curveTo(1.1328f, 16.1456f, 1.2531f, 16.1937f, 1.3924f, 16.2182f)
                lineTo(5.0135f, 16.8567f)
                curveTo(5.1528f, 16.8813f, 5.2845f, 16.8806f, 5.4088f, 16.8546f)
                curveTo(5.533f, 16.8287f, 5.6498f, 16.7774f, 5.759f, 16.701f)
                curveTo(5.8682f, 16.6245f, 5.9585f, 16.5356f, 6.03f, 16.4343f)
                curveTo(6.1019f, 16.3335f, 6.1501f, 16.2135f, 6.1747f, 16.0742f)
                lineTo(6.4939f, 14.2636f)
                lineTo(8.3044f, 14.5829f)
                curveTo(8.4437f, 14.6074f, 8.573f, 14.6032f, 8.6923f, 14.5701f)
                curveTo(8.8119f, 14.5376f, 8.9264f, 14.4831f, 9.0356f, 14.4067f)
                curveTo(9.1448f, 14.3302f, 9.2352f, 14.2413f, 9.3066f, 14.14f)
                curveTo(9.3785f, 14.0392f, 9.4267f, 13.9192f, 9.4513f, 13.7799f)
                lineTo(9.7705f, 11.9693f)
                lineTo(10.0572f, 11.7686f)
                curveTo(11.0868f, 12.5126f, 12.2352f, 12.8886f, 13.5022f, 12.8966f)
                curveTo(14.7693f, 12.9046f, 15.9285f, 12.5406f, 16.9797f, 11.8045f)
                close()
            }.nodes, 0, SolidBrush(ColorValues.fromArgb(4285623748L)), null, 0.0f, 0, 0, 4.0f)
        }.build()
        return _key!!
    }
