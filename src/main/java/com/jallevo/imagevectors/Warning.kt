/*
 * Builds on first read an outlined warning triangle with an exclamation mark, caches it in a
 * file-private variable, and exposes that one instance under three names. Its single path holds
 * four closed contours filled with one colour: the triangle's outer and inner edges, the bar and
 * the dot. Rounded corners come from two private helpers that wrap arcToRelative with a fixed
 * sweep flag.
 */
package com.jallevo.imagevectors

import com.jallevo.pass.PCloudPassIllustrations

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import unnamed.Builder
import unnamed.VectorPathAdder

public val PCloudPassIllustrations.Warning: ImageVector
    get() {
        if (icWarningOutlined != null) return icWarningOutlined!!

        // A default size of 80 by 73 against a 160 by 146 viewport makes each path unit half a dp.
        val builder = ImageVector.Builder("IcWarningOutlined", 80.0f, 73.0f, 160.0f, 146.0f, 0L, 0, false, 224)
        val fill = SolidColor(Color(4285820388L))
        val path = PathBuilder()
        // The outer edge starts at the bottom left, runs 125 units right, rounds the bottom-right
        // corner, climbs the right side to the apex and returns down the left side. Because it
        // turns that way, its rounded corners use the sweep-cleared arcs.
        path.moveTo(17.563f, 146.0f)
        path.horizontalLineToRelative(125.0f)
        path.negativeArcToRelative(16.425f, 16.425f, 9.0f, -2.5f)
        path.negativeArcToRelative(17.94f, 17.94f, 6.25f, -6.551f)
        path.negativeArcToRelative(17.606f, 17.606f, 2.188f, -8.735f)
        path.negativeArcToRelative(21.128f, 21.128f, -0.437f, -4.368f)
        path.negativeArcToRelative(14.215f, 14.215f, -1.75f, -4.368f)
        path.lineToRelative(-62.625f, -110.748f)
        path.negativeArcToRelative(16.008f, 16.008f, -6.562f, -6.489f)
        path.negativeArcToRelative(17.792f, 17.792f, -8.625f, -2.246f)
        path.negativeArcToRelative(17.916f, 17.916f, -8.562f, 2.246f)
        path.negativeArcToRelative(18.149f, 18.149f, -6.75f, 6.489f)
        path.lineToRelative(-62.5f, 111.0f)
        path.negativeArcToRelative(16.366f, 16.366f, -2.187f, 8.485f)
        path.negativeArcToRelative(17.492f, 17.492f, 2.25f, 8.735f)
        path.negativeArcToRelative(17.94f, 17.94f, 6.25f, 6.551f)
        path.negativeArcToRelative(16.87f, 16.87f, 9.06f, 2.499f)
        path.close()
        // The inner edge runs the other way round, up the left side first, so its corners use
        // sweep-set arcs. Nested inside the outer edge and opposite in direction, it leaves the
        // triangle hollow under either fill rule.
        path.moveTo(17.688f, 142.755f)
        path.positiveArcToRelative(12.986f, 12.986f, -10.187f, -4.368f)
        path.positiveArcToRelative(14.643f, 14.643f, -3.937f, -10.17f)
        path.positiveArcToRelative(16.738f, 16.738f, 0.375f, -3.307f)
        path.positiveArcToRelative(20.657f, 20.657f, 1.313f, -3.931f)
        path.lineToRelative(62.563f, -110.623f)
        path.positiveArcToRelative(12.157f, 12.157f, 5.25f, -5.241f)
        path.positiveArcToRelative(14.735f, 14.735f, 7.0f, -1.747f)
        path.positiveArcToRelative(15.05f, 15.05f, 7.0f, 1.685f)
        path.positiveArcToRelative(12.65f, 12.65f, 5.25f, 5.3f)
        path.lineToRelative(62.435f, 110.747f)
        path.positiveArcToRelative(14.525f, 14.525f, 1.938f, 7.113f)
        path.positiveArcToRelative(14.32f, 14.32f, -4.0f, 10.17f)
        path.positiveArcToRelative(13.34f, 13.34f, -10.125f, 4.368f)
        path.horizontalLineToRelative(-124.875f)
        path.close()
        // The bar rises from (80.001, 94.962) to a rounded top near y = 94.962 − 2.745 − 43.426 −
        // 2.0 − 0.749 ≈ 46.04. Because it lies in the hollow, it is filled.
        path.moveTo(80.001f, 94.962f)
        path.curveToRelative(1.375f, 0.0f, 2.063f, -0.936f, 2.063f, -2.745f)
        path.lineToRelative(0.375f, -43.426f)
        path.negativeArcToRelative(2.861f, 2.861f, -0.687f, -2.0f)
        path.negativeArcToRelative(2.183f, 2.183f, -1.75f, -0.749f)
        path.negativeArcToRelative(2.361f, 2.361f, -1.875f, 0.749f)
        path.negativeArcToRelative(2.861f, 2.861f, -0.687f, 2.0f)
        path.lineToRelative(0.438f, 43.426f)
        path.curveToRelative(0.06f, 1.809f, 0.747f, 2.745f, 2.122f, 2.745f)
        path.close()
        // The dot is eight short arcs spanning y 116.8 up to about 107.44 (116.8 − 1.435 − 3.307 −
        // 3.244 − 1.373).
        path.moveTo(80.001f, 116.8f)
        path.negativeArcToRelative(4.438f, 4.438f, 3.375f, -1.435f)
        path.negativeArcToRelative(4.782f, 4.782f, 1.375f, -3.307f)
        path.negativeArcToRelative(4.29f, 4.29f, -1.375f, -3.244f)
        path.negativeArcToRelative(4.389f, 4.389f, -3.375f, -1.373f)
        path.negativeArcToRelative(4.435f, 4.435f, -3.437f, 1.373f)
        path.negativeArcToRelative(4.573f, 4.573f, -1.312f, 3.244f)
        path.negativeArcToRelative(4.522f, 4.522f, 1.375f, 3.307f)
        path.negativeArcToRelative(4.438f, 4.438f, 3.373f, 1.435f)
        path.close()
        VectorPathAdder.addPath(builder, path.nodes, 0, fill, null, 0.0f, 0, 0, 4.0f)

        icWarningOutlined = builder.build()
        return icWarningOutlined!!
    }

private var icWarningOutlined: ImageVector? = null

// Callers read the same vector as `warning` and `getWarning()`; on the JVM both would clash with
// Warning's own getter, getWarning(PCloudPassIllustrations), hence the other JVM names.
public val PCloudPassIllustrations.warning: ImageVector
    /**
     * Returns Warning, so it shares the cached instance.
     */
    @JvmName("getWarningIllustration") get() = Warning

@JvmName("warningIllustration")
public fun PCloudPassIllustrations.getWarning(): ImageVector = Warning

// Relative arc with the sweep flag cleared.
private fun PathBuilder.negativeArcToRelative(
    a: Float,
    b: Float,
    dx1: Float,
    dy1: Float,
    theta: Float = 0.0f,
    isMoreThanHalf: Boolean = false,
): PathBuilder {
    // The arguments go on in arcToRelative's order: radii, rotation, large-arc flag, sweep flag,
    // then end offset. Returning this keeps calls chainable.
    this.arcToRelative(a, b, theta, isMoreThanHalf, false, dx1, dy1)
    return this
}

// Relative arc with the sweep flag set.
private fun PathBuilder.positiveArcToRelative(
    a: Float,
    b: Float,
    dx1: Float,
    dy1: Float,
    theta: Float = 0.0f,
    isMoreThanHalf: Boolean = false,
): PathBuilder {
    this.arcToRelative(a, b, theta, isMoreThanHalf, true, dx1, dy1)
    return this
}
