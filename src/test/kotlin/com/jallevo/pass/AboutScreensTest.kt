package com.jallevo.pass

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavController
import com.jallevo.pass.MoreSectionNavigation.addMoreSectionNavGraph
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.stubs.server.StandInServer
import com.jallevo.theme.PCloudPasswordsMaterial3Theme
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseActivity
import java.time.Duration

/**
 * The About screens of the More section in a signed-in session: About opens from the More screen, and
 * its Terms of Service and Help rows open their web screens, whose WebView is given the program's page
 * link (Robolectric's WebView loads nothing; its page-started callback never comes, so the screen stays
 * on its loading spinner, whose endless animation the test does not idle through: it steps the clock by
 * frames and, as Compose's test rule does, measures and lays out the tree before reading it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [FirebaseCrashlyticsStandIn::class])
class AboutScreensTest {

    private val server = StandInServer().start()
    private lateinit var activity: BaseActivity
    private lateinit var navController: NavController

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    private fun frames(n: Int) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }

    private fun nodes(): List<SemanticsNode> = semanticsNodes(activity.window.decorView)

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun webViews(v: View = activity.window.decorView): List<WebView> = when (v) {
        is WebView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps [text] once it shows, then lets the screens change for [settle] frames. */
    private fun tap(text: String, settle: Int = 3) {
        repeat(200) {
            val node = nodes().lastOrNull { n ->
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                    n.config.getOrNull(SemanticsActions.OnClick) != null
            }
            if (node != null) {
                node.config[SemanticsActions.OnClick].action!!.invoke()
                frames(settle)
                return
            }
            frames(3)
            Thread.sleep(20)
        }
        throw AssertionError("nothing to tap shows \"$text\"; the screen shows ${texts()}")
    }

    /** The web screen on [route] shows [title] and has given its WebView [link]. */
    private fun assertWebScreen(route: String, title: String, link: String) {
        assertEquals(route, navController.currentDestination?.route)
        assertEquals(texts().toString(), true, title in texts() && "About" !in texts())
        assertEquals(listOf(link), webViews().mapNotNull { shadowOf(it).lastLoadedUrl }.filter { it == link }.distinct())
    }

    @Test
    fun aboutOpensFromMoreAndItsTermsAndHelpRowsShowTheirPageLinks() {
        System.setProperty("pass.endpoint", "${server.host}:${server.port}")
        val account = StandInAccounts(server).signUp("about@example.com")
        val koin = startProgramKoin()
        val manager = koin.get<AccountManager>()
        runBlocking { manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true) }

        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContent {
            PCloudPasswordsMaterial3Theme {
                AppContentHost(userSessionContent = { session ->
                    BottomSheetEnabledNavHost(MoreSectionNavigation.MoreOptions) { nav ->
                        navController = nav
                        addMoreSectionNavGraph(nav, session, onAccountReset = {})
                    }
                })
            }
        }

        tap("About", settle = 50)
        assertEquals("about_screen", navController.currentDestination?.route)
        tap("Terms of Service", settle = 50)
        assertWebScreen("legal_screen", "Terms of Service", "https://legal.pass.example/terms")

        activity.runOnUiThread { navController.popBackStack() }
        frames(50)
        tap("Help", settle = 50)
        assertWebScreen("help_screen", "Help", "https://help.pass.example/faq")
    }
}
