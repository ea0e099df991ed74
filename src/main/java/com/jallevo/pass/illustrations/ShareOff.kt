/*
 * Supplies, as a cached extension property on PCloudPassIllustrations, a single-colour image of a
 * large disc with an X cut into it and two rings. Each ring has bars reaching toward the disc. One
 * path built by the getter holds every shape, and a private field keeps the finished image so
 * later reads skip the builder. Holes come from direction: each inner outline is traced the
 * opposite way round from the outer one around it, so it stays unfilled under the nonzero or the
 * even-odd rule.
 */
package com.jallevo.pass.illustrations

import com.jallevo.pass.PCloudPassIllustrations
import unnamed.Builder
import unnamed.ColorValues
import unnamed.PathCloser
import unnamed.PathSteps
import unnamed.Paths
import unnamed.SolidBrush
import unnamed.VectorImage

/**
 * Stays null until the first read, then holds the single image; nothing here clears it.
 */
private var _shareOff: VectorImage? = null

// Built on first access and cached afterwards.
val PCloudPassIllustrations.ShareOff: VectorImage
    get() {
        if (_shareOff != null) {
            return _shareOff!!
        }
        _shareOff = VectorImage.Builder("ShareOff", 20.0f, 21.0f, 20.0f, 21.0f, 0L, 0, false, 224).apply {
            // The first two subpaths are radius-1 circles about (17, 3) and (17, 17), traced
            // bottom, right, top, left. The radius-3 rings drawn later around the same centres run
            // the other way, so these circles become the rings' holes.
            VectorImage.Builder.addPath(this, Paths.startAt(17.0f, 4.0f).apply {
                curveTo(17.2833f, 4.0f, 17.5208f, 3.9042f, 17.7125f, 3.7125f)
                curveTo(17.9042f, 3.5208f, 18.0f, 3.2833f, 18.0f, 3.0f)
                curveTo(18.0f, 2.7167f, 17.9042f, 2.4792f, 17.7125f, 2.2875f)
                curveTo(17.5208f, 2.0958f, 17.2833f, 2.0f, 17.0f, 2.0f)
                curveTo(16.7167f, 2.0f, 16.4792f, 2.0958f, 16.2875f, 2.2875f)
                curveTo(16.0958f, 2.4792f, 16.0f, 2.7167f, 16.0f, 3.0f)
                curveTo(16.0f, 3.2833f, 16.0958f, 3.5208f, 16.2875f, 3.7125f)
                curveTo(16.4792f, 3.9042f, 16.7167f, 4.0f, 17.0f, 4.0f)
                close()
                moveTo(17.0f, 18.0f)
                curveTo(17.2833f, 18.0f, 17.5208f, 17.9042f, 17.7125f, 17.7125f)
                curveTo(17.9042f, 17.5208f, 18.0f, 17.2833f, 18.0f, 17.0f)
                curveTo(18.0f, 16.7167f, 17.9042f, 16.4792f, 17.7125f, 16.2875f)
                curveTo(17.5208f, 16.0958f, 17.2833f, 16.0f, 17.0f, 16.0f)
                curveTo(16.7167f, 16.0f, 16.4792f, 16.0958f, 16.2875f, 16.2875f)
                curveTo(16.0958f, 16.4792f, 16.0f, 16.7167f, 16.0f, 17.0f)
                curveTo(16.0f, 17.2833f, 16.0958f, 17.5208f, 16.2875f, 17.7125f)
                curveTo(16.4792f, 17.9042f, 16.7167f, 18.0f, 17.0f, 18.0f)
                close()
                // A radius-5 disc about (5, 16), running from (5, 21) through (0, 16), (5, 11) and
                // (10, 16) back to the start.
                moveTo(5.0f, 21.0f)
                curveTo(3.6167f, 21.0f, 2.4375f, 20.5125f, 1.4625f, 19.5375f)
                curveTo(0.4875f, 18.5625f, 0.0f, 17.3833f, 0.0f, 16.0f)
                curveTo(0.0f, 14.6167f, 0.4875f, 13.4375f, 1.4625f, 12.4625f)
                curveTo(2.4375f, 11.4875f, 3.6167f, 11.0f, 5.0f, 11.0f)
                curveTo(6.3833f, 11.0f, 7.5625f, 11.4875f, 8.5375f, 12.4625f)
                curveTo(9.5125f, 13.4375f, 10.0f, 14.6167f, 10.0f, 16.0f)
                curveTo(10.0f, 17.3833f, 9.5125f, 18.5625f, 8.5375f, 19.5375f)
                curveTo(7.5625f, 20.5125f, 6.3833f, 21.0f, 5.0f, 21.0f)
                close()
                // A ring of radius 3 about (17, 3), joined by straight bars from (7.05, 7.8) and
                // (7.9, 9.3) to a cap. The cap's lower edge dips to (5, 9), which leaves a 2-unit
                // gap above the disc's top at y 11.
                moveTo(2.025f, 9.675f)
                curveTo(2.1083f, 8.925f, 2.4292f, 8.2917f, 2.9875f, 7.775f)
                curveTo(3.5458f, 7.2583f, 4.2167f, 7.0f, 5.0f, 7.0f)
                curveTo(5.3833f, 7.0f, 5.75f, 7.0708f, 6.1f, 7.2125f)
                curveTo(6.45f, 7.3542f, 6.7667f, 7.55f, 7.05f, 7.8f)
                lineTo(14.1f, 3.7f)
                curveTo(14.0667f, 3.6f, 14.0417f, 3.4875f, 14.025f, 3.3625f)
                curveTo(14.0083f, 3.2375f, 14.0f, 3.1167f, 14.0f, 3.0f)
                curveTo(14.0f, 2.1667f, 14.2917f, 1.4583f, 14.875f, 0.875f)
                curveTo(15.4583f, 0.2917f, 16.1667f, 0.0f, 17.0f, 0.0f)
                curveTo(17.8333f, 0.0f, 18.5417f, 0.2917f, 19.125f, 0.875f)
                curveTo(19.7083f, 1.4583f, 20.0f, 2.1667f, 20.0f, 3.0f)
                curveTo(20.0f, 3.8333f, 19.7083f, 4.5417f, 19.125f, 5.125f)
                curveTo(18.5417f, 5.7083f, 17.8333f, 6.0f, 17.0f, 6.0f)
                curveTo(16.6167f, 6.0f, 16.25f, 5.9292f, 15.9f, 5.7875f)
                curveTo(15.55f, 5.6458f, 15.2333f, 5.45f, 14.95f, 5.2f)
                lineTo(7.9f, 9.3f)
                curveTo(7.9167f, 9.3667f, 7.9292f, 9.4292f, 7.9375f, 9.4875f)
                curveTo(7.9458f, 9.5458f, 7.9583f, 9.6083f, 7.975f, 9.675f)
                curveTo(7.525f, 9.4583f, 7.05f, 9.2917f, 6.55f, 9.175f)
                curveTo(6.05f, 9.0583f, 5.5333f, 9.0f, 5.0f, 9.0f)
                curveTo(4.4667f, 9.0f, 3.95f, 9.0583f, 3.45f, 9.175f)
                curveTo(2.95f, 9.2917f, 2.475f, 9.4583f, 2.025f, 9.675f)
                close()
                // A ring of radius 3 about (17, 17) with a wedge reaching left. Its straight edges
                // run to (11.925, 15.05) and from (11.075, 12.55), just outside the disc, whose
                // rightmost point is x 10.
                moveTo(17.0f, 20.0f)
                curveTo(16.1667f, 20.0f, 15.4583f, 19.7083f, 14.875f, 19.125f)
                curveTo(14.2917f, 18.5417f, 14.0f, 17.8333f, 14.0f, 17.0f)
                curveTo(14.0f, 16.8833f, 14.0083f, 16.7625f, 14.025f, 16.6375f)
                curveTo(14.0417f, 16.5125f, 14.0667f, 16.4f, 14.1f, 16.3f)
                lineTo(11.925f, 15.05f)
                curveTo(11.8583f, 14.6f, 11.7542f, 14.1667f, 11.6125f, 13.75f)
                curveTo(11.4708f, 13.3333f, 11.2917f, 12.9333f, 11.075f, 12.55f)
                lineTo(14.95f, 14.8f)
                curveTo(15.2333f, 14.55f, 15.55f, 14.3542f, 15.9f, 14.2125f)
                curveTo(16.25f, 14.0708f, 16.6167f, 14.0f, 17.0f, 14.0f)
                curveTo(17.8333f, 14.0f, 18.5417f, 14.2917f, 19.125f, 14.875f)
                curveTo(19.7083f, 15.4583f, 20.0f, 16.1667f, 20.0f, 17.0f)
                curveTo(20.0f, 17.8333f, 19.7083f, 18.5417f, 19.125f, 19.125f)
                curveTo(18.5417f, 19.7083f, 17.8333f, 20.0f, 17.0f, 20.0f)
                // The coordinate pairs given to this call and to the closing call at the end, with
                // the straight segments between them, outline an X centred on (5, 16). For
                // example, (5, 16.7) and (5, 15.3) are inner corners, and each arm is offset 0.7
                // on both axes, as from (6.775, 18.475) to (7.475, 17.775). It runs opposite to
                // the disc, so the X is cut out of it.
                PathSteps.closeAndBegin(this, 5.0f, 16.7f, 6.775f, 18.475f)
                lineTo(7.475f, 17.775f)
                lineTo(5.7f, 16.0f)
                lineTo(7.475f, 14.225f)
                lineTo(6.775f, 13.525f)
                lineTo(5.0f, 15.3f)
                lineTo(3.225f, 13.525f)
                lineTo(2.525f, 14.225f)
                lineTo(4.3f, 16.0f)
                lineTo(2.525f, 17.775f)
                PathCloser.lineToAndClose(this, 3.225f, 18.475f, 5.0f, 16.7f)
            }.nodes, 0, SolidBrush(ColorValues.fromArgb(4285491166L)), null, 0.0f, 0, 0, 4.0f)
        }.build()
        return _shareOff!!
    }
