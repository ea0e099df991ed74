/*
 * Draws LogoScreen without progress in a plain ComponentActivity and checks it twice: the app name
 * among the merged semantics texts, and more than 1000 pixels of one exact colour on the drawn
 * window.
 */
package com.jallevo.pass

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Native graphics mode is what makes decor.draw rasterize real pixels for the count below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoScreenTest {

    @Test
    fun loadingScreenShowsAppNameAndLogo() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LogoScreen(showProgress = false) }
        // 100 ms of main looper time lets composition and layout run before the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val root = findComposeRoot(activity.window.decorView) ?: error("no compose root")
        val texts = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), texts.contains(activity.getString(com.jallevo.pass.ui.common.R.string.app_name)))

        // The placeholder logo is a solid circle in #1565C0: count its pixels on the drawn screen.
        val decor = activity.window.decorView
        // The bitmap takes the decor's size, which is only set once layout has run.
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        // getPixels fills the array row by row with a stride of the bitmap width.
        val pixels = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // The match is exact, alpha included, so only fully covered pixels count; the threshold
        // asks for a sizeable area, not a single pixel.
        assertTrue(pixels.count { it == 0xFF1565C0.toInt() } > 1000)
    }
}
