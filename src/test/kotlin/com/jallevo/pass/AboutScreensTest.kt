package com.jallevo.pass

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The About screens from More: About opens from the More screen, and its Terms of Service and Help rows open
 * their web screens, whose WebView is given the program's page link (Robolectric's WebView loads nothing; its
 * page-started callback never comes, so the screen stays on its loading spinner, whose endless animation the
 * test does not idle through: there it steps the clock by frames).
 */
class AboutScreensTest : ProgramActivityTest() {

    private fun webViews(v: View): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aboutOpensFromMoreAndItsTermsAndHelpRowsShowTheirPageLinks() {
        signedInAccount(server, "about@example.com")
        val activity = launchedMainActivity()
        val screen = ActivityScreen(activity)
        fun frames(n: Int) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }
        // Read as Compose's test rule reads the tree: the pending measure and layout first.
        fun texts() = semanticsNodes(activity.window.decorView).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        fun assertWebScreen(title: String, link: String) {
            repeat(100) { if (title !in texts() || "Rate the app" in texts()) frames(3) }
            assertEquals(texts().toString(), true, title in texts() && "Rate the app" !in texts())
            assertEquals(listOf(link), webViews(activity.window.decorView).mapNotNull { shadowOf(it).lastLoadedUrl }.filter { it == link }.distinct())
        }
        screen.tap("More")
        screen.tap("About")
        screen.tap("Terms of Service")
        assertWebScreen("Terms of Service", "https://legal.pass.example/terms")
        activity.onBackPressedDispatcher.onBackPressed()
        frames(50)
        screen.tap("Help")
        assertWebScreen("Help", "https://help.pass.example/faq")
    }
}
