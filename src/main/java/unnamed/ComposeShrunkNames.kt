package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

// Compose names under their shrunk names, as the screens' composable lambdas use them
// (AccountLogoutScreenComposables, AccountSettingsScreenComposables, RegisterFinishScreen, ...).
// The letters of ColorScheme and Typography fields follow the order the classes declare them in.

/** `nb7`: [RowScope], the receiver of button and dialog action content. */
typealias nb7 = RowScope

/** `ht8.b`: material3 [Text]. */
object ht8 {
    @Composable
    fun b(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        style: TextStyle = LocalTextStyle.current,
    ) = Text(text = text, modifier = modifier, color = color, style = style)
}

/** `vh2.d`: [stringResource]. */
object vh2 {
    @Composable
    fun d(id: Int): String = stringResource(id)
}

/** `rb6.a`: [painterResource]. */
object rb6 {
    @Composable
    fun a(id: Int): Painter = painterResource(id)
}

/** `z44`: material3 [Icon]; `a` takes an [ImageVector], `b` a [Painter]. */
object z44 {
    @Composable
    fun a(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier = Modifier,
        tint: Color = LocalContentColor.current,
    ) = Icon(imageVector = imageVector, contentDescription = contentDescription, modifier = modifier, tint = tint)

    @Composable
    fun b(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier = Modifier,
        tint: Color = LocalContentColor.current,
    ) = Icon(painter = painter, contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/** `d71.a.current`: [MaterialTheme.colorScheme]. */
object d71 {
    val a = ColorSchemeLocal
}

object ColorSchemeLocal {
    val current: ColorSchemeFields
        @Composable get() = ColorSchemeFields(MaterialTheme.colorScheme)
}

/** The [ColorScheme] colours by letter: a primary, n background, p surface, q onSurface, w error. */
class ColorSchemeFields(private val scheme: ColorScheme) {
    val a: Color get() = scheme.primary
    val n: Color get() = scheme.background
    val p: Color get() = scheme.surface
    val q: Color get() = scheme.onSurface
    val w: Color get() = scheme.error
}

/** `k69.a.current`: [MaterialTheme.typography]. */
object k69 {
    val a = TypographyLocal
}

object TypographyLocal {
    val current: TypographyFields
        @Composable get() = TypographyFields(MaterialTheme.typography)
}

/** The [Typography] styles by letter: f headlineSmall, j bodyLarge, k bodyMedium. */
class TypographyFields(private val typography: Typography) {
    val f: TextStyle get() = typography.headlineSmall
    val j: TextStyle get() = typography.bodyLarge
    val k: TextStyle get() = typography.bodyMedium
}

/** `dk9`: the window-inset paddings; `e` [imePadding], `j` [statusBarsPadding]. */
object dk9 {
    fun e(modifier: Modifier): Modifier = modifier.imePadding()
    fun j(modifier: Modifier): Modifier = modifier.statusBarsPadding()
}
