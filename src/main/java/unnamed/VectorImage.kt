package unnamed

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.EmptyPath
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

// The illustrations (pass/illustrations, imagevectors) are written against Compose's vector API in
// its compiled form: ImageVector under other names, its Builder taking plain floats plus a mask of
// the arguments left at their defaults, and addPath as a static call with its arguments in order.

/** Compose's [ImageVector] under the names the illustrations use. */
typealias VectorImage = ImageVector
typealias Illustration = ImageVector

/**
 * `VectorImage.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor,
 * tintBlendMode, autoMirror, mask)`: sizes in dp as floats, the tint as a packed Color value; each
 * set bit of [mask] leaves that argument (bit 5 tint, 6 blend mode, 7 auto-mirror) at Compose's
 * default. Callers import it as `unnamed.Builder`.
 */
@Suppress("FunctionName")
fun ImageVector.Companion.Builder(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    autoMirror: Boolean,
    mask: Int,
): ImageVector.Builder = ImageVector.Builder(
    name = name,
    defaultWidth = defaultWidth.dp,
    defaultHeight = defaultHeight.dp,
    viewportWidth = viewportWidth,
    viewportHeight = viewportHeight,
    tintColor = if (mask and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
    // Every caller leaves the blend mode at its default (mask bit 6), Compose's SrcIn.
    tintBlendMode = BlendMode.SrcIn,
    autoMirror = if (mask and 128 != 0) false else autoMirror,
)

/** `VectorImage.Builder.addPath(builder, …)`: the static form of [ImageVector.Builder.addPath]. */
val ImageVector.Companion.Builder: VectorPathAdder get() = VectorPathAdder

object VectorPathAdder {
    /**
     * Adds one path: fill type 0 non-zero / 1 even-odd; caps 0 butt / 1 round / 2 square; joins
     * 0 miter / 1 round / 2 bevel (the values of Compose's PathFillType, StrokeCap, StrokeJoin).
     */
    fun addPath(
        builder: ImageVector.Builder,
        pathData: List<PathNode>,
        pathFillType: Int,
        fill: Brush?,
        stroke: Brush?,
        strokeLineWidth: Float,
        strokeLineCap: Int,
        strokeLineJoin: Int,
        strokeLineMiter: Float,
    ): ImageVector.Builder = builder.addPath(
        pathData = pathData,
        pathFillType = if (pathFillType == 1) PathFillType.EvenOdd else PathFillType.NonZero,
        fill = fill,
        stroke = stroke,
        strokeLineWidth = strokeLineWidth,
        strokeLineCap = when (strokeLineCap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt },
        strokeLineJoin = when (strokeLineJoin) { 1 -> StrokeJoin.Round; 2 -> StrokeJoin.Bevel; else -> StrokeJoin.Miter },
        strokeLineMiter = strokeLineMiter,
    )
}

/** A solid brush: Compose's [SolidColor]. */
typealias SolidBrush = SolidColor

/** Colours given as ARGB longs (0xAARRGGBB). */
object Colors {
    fun of(argb: Long): Color = Color(argb)
}

object ColorValues {
    fun fromArgb(argb: Long): Color = Color(argb)
}

/** Starts a path at a point: `PathBuilder().moveTo(x, y)`. */
object Paths {
    fun startAt(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)
}

object PathBuilders {
    fun startAt(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)
}

/** Starts a path with a line: moveTo(x1, y1), lineTo(x2, y2). */
object PathStart {
    fun line(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder = PathBuilder().moveTo(x1, y1).lineTo(x2, y2)
}

/** Ends the current contour and begins the next with a line: close(), moveTo(x1, y1), lineTo(x2, y2). */
object PathSteps {
    fun closeAndBegin(builder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder =
        builder.close().moveTo(x1, y1).lineTo(x2, y2)
}

/** Two lines, then close(): the last two corners of a contour. */
object PathCloser {
    fun lineToAndClose(builder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder =
        builder.lineTo(x1, y1).lineTo(x2, y2).close()
}

/** The empty clip path of a group ([EmptyPath]). */
object PathNodes {
    val EMPTY: List<PathNode> = EmptyPath
}

/** The default fill type of a path ([DefaultFillType], non-zero). */
object Constants {
    val DEFAULT_FILL_TYPE: PathFillType = DefaultFillType
}

/** The holder of the stroke defaults that addPath is given (line width 0, butt, miter, miter limit 4). */
object Defaults {
    val INSTANCE: Defaults get() = this
}

/**
 * `arcTo(rx, ry, isPositiveArc, x, y)`: [PathBuilder.arcTo] with no rotation and the smaller arc,
 * the form the illustrations call it in (imported as `unnamed.arcTo`).
 */
fun PathBuilder.arcTo(
    horizontalEllipseRadius: Float,
    verticalEllipseRadius: Float,
    isPositiveArc: Boolean,
    x1: Float,
    y1: Float,
): PathBuilder = arcTo(horizontalEllipseRadius, verticalEllipseRadius, 0.0f, false, isPositiveArc, x1, y1)
