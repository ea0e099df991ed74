package unnamed

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.EmptyPath
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

// Compose's vector classes under their shrunk names, as imagevectors/Warning, WarningDeleteAccount
// and Shield2fa (and EntryMappings) use them.

/** `x54`: [ImageVector]. `x54.a(…)` makes its builder and `x54.a.b(…)` adds a path to one. */
typealias x54 = ImageVector

/** `x54.a`, imported as `unnamed.a`. */
val ImageVector.Companion.a: x54Builders get() = x54Builders

object x54Builders {
    /** `x54.a(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tint, blendMode, autoMirror, mask)`. */
    operator fun invoke(
        name: String,
        defaultWidth: Float,
        defaultHeight: Float,
        viewportWidth: Float,
        viewportHeight: Float,
        tintColor: Long,
        tintBlendMode: Int,
        autoMirror: Boolean,
        mask: Int,
    ): x54Builder = x54Builder(
        ImageVector.Builder(
            name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror, mask
        )
    )

    /** `x54.a.b(builder, nodes, fillType, fill, stroke, strokeLineWidth, cap, join, miter)`: addPath. */
    fun b(
        builder: x54Builder,
        pathData: List<PathNode>,
        pathFillType: Int,
        fill: Brush?,
        stroke: Brush?,
        strokeLineWidth: Float,
        strokeLineCap: Int,
        strokeLineJoin: Int,
        strokeLineMiter: Float,
    ): x54Builder {
        VectorPathAdder.addPath(
            builder.builder, pathData, pathFillType, fill, stroke, strokeLineWidth, strokeLineCap, strokeLineJoin,
            strokeLineMiter
        )
        return builder
    }
}

/** [ImageVector.Builder]: `a` addGroup, `d` clearGroup, `c` build. */
class x54Builder(val builder: ImageVector.Builder) {
    fun a(
        name: String,
        rotate: Float,
        pivotX: Float,
        pivotY: Float,
        scaleX: Float,
        scaleY: Float,
        translationX: Float,
        translationY: Float,
        clipPathData: List<PathNode>,
    ): x54Builder {
        builder.addGroup(name, rotate, pivotX, pivotY, scaleX, scaleY, translationX, translationY, clipPathData)
        return this
    }

    fun d(): x54Builder {
        builder.clearGroup()
        return this
    }

    fun c(): ImageVector = builder.build()
}

/** [PathBuilder] under its shrunk name and method names; `a` (the property) is its node list. */
class me6 {
    private val path = PathBuilder()

    val a: List<PathNode> get() = path.nodes

    /** moveTo */
    fun k(x: Float, y: Float): me6 = apply { path.moveTo(x, y) }

    /** lineTo */
    fun i(x: Float, y: Float): me6 = apply { path.lineTo(x, y) }

    /** lineToRelative */
    fun j(dx: Float, dy: Float): me6 = apply { path.lineToRelative(dx, dy) }

    /** horizontalLineToRelative */
    fun h(dx: Float): me6 = apply { path.horizontalLineToRelative(dx) }

    /** verticalLineTo */
    fun q(y: Float): me6 = apply { path.verticalLineTo(y) }

    /** verticalLineToRelative */
    fun r(dy: Float): me6 = apply { path.verticalLineToRelative(dy) }

    /** curveTo */
    fun d(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): me6 =
        apply { path.curveTo(x1, y1, x2, y2, x3, y3) }

    /** curveToRelative */
    fun e(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float): me6 =
        apply { path.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }

    /** reflectiveCurveTo */
    fun n(x1: Float, y1: Float, x2: Float, y2: Float): me6 = apply { path.reflectiveCurveTo(x1, y1, x2, y2) }

    /** arcToRelative */
    fun b(a: Float, b: Float, theta: Float, isMoreThanHalf: Boolean, isPositiveArc: Boolean, dx1: Float, dy1: Float): me6 =
        apply { path.arcToRelative(a, b, theta, isMoreThanHalf, isPositiveArc, dx1, dy1) }

    /** arcTo with no rotation, the smaller arc. */
    fun a(a: Float, b: Float, isPositiveArc: Boolean, x1: Float, y1: Float): me6 =
        apply { path.arcTo(a, b, 0.0f, false, isPositiveArc, x1, y1) }

    /** close */
    fun c(): me6 = apply { path.close() }
}

/** Starts a path: `g5.a(x, y)` is a new path with moveTo(x, y). */
object g5 {
    fun a(x: Float, y: Float): me6 = me6().k(x, y)
}

/** Ends a contour and starts the next with a line: close(), moveTo(x1, y1), lineTo(x2, y2). */
object hf {
    fun b(path: me6, x1: Float, y1: Float, x2: Float, y2: Float): me6 = path.c().k(x1, y1).i(x2, y2)
}

/** [SolidColor]. */
typealias y68 = SolidColor

/** `u61.c(argb)`: a [Color] from an ARGB long. */
object u61 {
    fun c(argb: Long): Color = Color(argb)
}

/** `yd9.a`: the default fill type of a path. */
object yd9 {
    val a: PathFillType = DefaultFillType
}

/** `ct2.a`: the empty clip path of a group. */
object ct2 {
    val a: List<PathNode> = EmptyPath
}
