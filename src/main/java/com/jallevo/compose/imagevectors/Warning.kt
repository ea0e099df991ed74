/*
 * Defines a warning graphic as a lazily cached vector image on CommonIllustrations. It also
 * defines two PathBuilder helpers that fix the arc sweep flag. The first read builds one filled
 * path made of four closed subpaths and stores it, and later reads return the cached instance. The
 * helpers let each arc call pass only its radii and end offset.
 */
package com.jallevo.compose.imagevectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jallevo.compose.CommonIllustrations

/**
 * The receiver only scopes the property name, and the getter never reads it.
 */
@Suppress("UnusedReceiverParameter", "ObjectPropertyName")
val CommonIllustrations.Warning: ImageVector
get() {
  if (icWarningOutlined != null) {
    return icWarningOutlined!!
  }
  // The 160 by 146 viewport is drawn at a default of 80 by 73 dp, so each path unit is 0.5 dp, and
  // a point at x 80 lands 40 dp from the left.
  icWarningOutlined = Builder(name = "IcWarningOutlined", defaultWidth = 80.0.dp, defaultHeight =
          73.0.dp, viewportWidth = 160.0f, viewportHeight = 146.0f).apply {
    // All four subpaths share one fill, and no pathFillType is passed, so the default NonZero rule
    // decides how their overlapping areas fill.
    path(fill = SolidColor(Color(0xFF746DE4)), strokeLineWidth = 0.0f) {
      // The first contour starts at (17.563, 146) on the viewport's bottom edge and runs 125 units
      // right to x 142.563.
      moveTo(17.563f, 146.0f)
      horizontalLineToRelative(125.0f)
      // Every arc here passes equal x and y radii, so each is circular, and theta and
      // isMoreThanHalf keep their defaults.
      negativeArcToRelative(16.425f, 16.425f, 9.0f, -2.5f)
      negativeArcToRelative(17.94f, 17.94f, 6.25f, -6.551f)
      negativeArcToRelative(17.606f, 17.606f, 2.188f, -8.735f)
      negativeArcToRelative(21.128f, 21.128f, -0.437f, -4.368f)
      negativeArcToRelative(14.215f, 14.215f, -1.75f, -4.368f)
      lineToRelative(-62.625f, -110.748f)
      negativeArcToRelative(16.008f, 16.008f, -6.562f, -6.489f)
      negativeArcToRelative(17.792f, 17.792f, -8.625f, -2.246f)
      negativeArcToRelative(17.916f, 17.916f, -8.562f, 2.246f)
      negativeArcToRelative(18.149f, 18.149f, -6.75f, 6.489f)
      lineToRelative(-62.5f, 111.0f)
      negativeArcToRelative(16.366f, 16.366f, -2.187f, 8.485f)
      negativeArcToRelative(17.492f, 17.492f, 2.25f, 8.735f)
      negativeArcToRelative(17.94f, 17.94f, 6.25f, 6.551f)
      negativeArcToRelative(16.87f, 16.87f, 9.06f, 2.499f)
      close()
      // The second contour starts 3.245 units above the first start point and is traced with
      // positive arcs.
      moveTo(17.688f, 142.755f)
      positiveArcToRelative(12.986f, 12.986f, -10.187f, -4.368f)
      positiveArcToRelative(14.643f, 14.643f, -3.937f, -10.17f)
      positiveArcToRelative(16.738f, 16.738f, 0.375f, -3.307f)
      positiveArcToRelative(20.657f, 20.657f, 1.313f, -3.931f)
      lineToRelative(62.563f, -110.623f)
      positiveArcToRelative(12.157f, 12.157f, 5.25f, -5.241f)
      positiveArcToRelative(14.735f, 14.735f, 7.0f, -1.747f)
      positiveArcToRelative(15.05f, 15.05f, 7.0f, 1.685f)
      positiveArcToRelative(12.65f, 12.65f, 5.25f, 5.3f)
      lineToRelative(62.435f, 110.747f)
      positiveArcToRelative(14.525f, 14.525f, 1.938f, 7.113f)
      positiveArcToRelative(14.32f, 14.32f, -4.0f, 10.17f)
      positiveArcToRelative(13.34f, 13.34f, -10.125f, 4.368f)
      horizontalLineToRelative(-124.875f)
      close()
      // The third subpath starts at (80.001, 94.962), and its first curve ends 2.063 right and
      // 2.745 up, at (82.064, 92.217).
      moveTo(80.001f, 94.962f)
      curveToRelative(1.375f, 0.0f, 2.063f, -0.936f, 2.063f, -2.745f)
      lineToRelative(0.375f, -43.426f)
      negativeArcToRelative(2.861f, 2.861f, -0.687f, -2.0f)
      negativeArcToRelative(2.183f, 2.183f, -1.75f, -0.749f)
      negativeArcToRelative(2.361f, 2.361f, -1.875f, 0.749f)
      negativeArcToRelative(2.861f, 2.861f, -0.687f, 2.0f)
      lineToRelative(0.438f, 43.426f)
      curveToRelative(0.06f, 1.809f, 0.747f, 2.745f, 2.122f, 2.745f)
      close()
      // The fourth subpath is eight short arcs from (80.001, 116.8), and the first lands at
      // (83.376, 115.365).
      moveTo(80.001f, 116.8f)
      negativeArcToRelative(4.438f, 4.438f, 3.375f, -1.435f)
      negativeArcToRelative(4.782f, 4.782f, 1.375f, -3.307f)
      negativeArcToRelative(4.29f, 4.29f, -1.375f, -3.244f)
      negativeArcToRelative(4.389f, 4.389f, -3.375f, -1.373f)
      negativeArcToRelative(4.435f, 4.435f, -3.437f, 1.373f)
      negativeArcToRelative(4.573f, 4.573f, -1.312f, 3.244f)
      negativeArcToRelative(4.522f, 4.522f, 1.375f, 3.307f)
      negativeArcToRelative(4.438f, 4.438f, 3.373f, 1.435f)
      close()
    }
  }.build()
  return icWarningOutlined!!
}

/**
 * Backing cache for Warning, null until the first read.
 */
private var icWarningOutlined: ImageVector? = null

// Relative arc drawn with isPositiveArc = false.
private fun PathBuilder.negativeArcToRelative(
  a: Float,
  b: Float,
  dx1: Float,
  dy1: Float,
  theta: Float = 0.0f,
  isMoreThanHalf: Boolean = false,
): PathBuilder {
  // Arguments follow the arcToRelative order of radii, rotation, large-arc flag, sweep flag, then
  // end offset, with the sweep flag fixed to false.
  arcToRelative(a, b, theta, isMoreThanHalf, false, dx1, dy1)
  return this
}

// Relative arc drawn with isPositiveArc = true.
private fun PathBuilder.positiveArcToRelative(
  a: Float,
  b: Float,
  dx1: Float,
  dy1: Float,
  theta: Float = 0.0f,
  isMoreThanHalf: Boolean = false,
): PathBuilder {
  // This matches negativeArcToRelative except that the sweep flag is true, so the arc bends the
  // other way between the same endpoints.
  arcToRelative(a, b, theta, isMoreThanHalf, true, dx1, dy1)
  return this
}
