package com.jallevo.pass

import android.app.Application
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jallevo.stubs.server.StandInServer
import org.junit.After
import org.junit.Assert.assertTrue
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
 * The intro and its login flow, as AppContentHost shows them with no account: sign in to an
 * account of the stand-in server with its e-mail and master password, after which the host shows
 * the session content of the signed-in account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [FirebaseCrashlyticsStandIn::class])
class IntroSignInTest {

    private val server = StandInServer().start()

    @After
    fun tearDown() = stopKoin()

    private lateinit var activity: BaseActivity

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun nodes(): List<SemanticsNode> =
        findComposeRoot(activity.window.decorView)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Waits (on the main looper, letting the server calls finish) until [text] shows. */
    private fun awaitText(text: String) {
        repeat(100) {
            if (texts().any { text in it }) return
            idle(100)
            Thread.sleep(50)
        }
        throw AssertionError("\"$text\" never showed; the screen shows ${texts()}")
    }

    private fun tap(text: String) {
        awaitText(text)
        nodes().lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
            n.config.getOrNull(SemanticsActions.OnClick) != null }
            ?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
            ?: throw AssertionError("nothing to tap shows \"$text\"; the screen shows ${texts()}")
        idle()
    }

    private fun type(value: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    @Test
    fun introSignsInToAnAccountOfTheServer() {
        System.setProperty("pass.endpoint", "${server.host}:${server.port}")
        val account = StandInAccounts(server).signUp("intro@example.com")
        startProgramKoin()
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // As setupInAppContent composes it in the launcher activity: the intro while no account is set.
        activity.setContentViewIntro()

        tap("Sign in")
        type(account.email)
        tap("Continue")
        awaitText(account.email)
        type("master password")
        // The password step's button carries the screen's subtitle.
        tap("Unlock Pass")
        awaitText("Session of ${account.email}")
        assertTrue(texts().none { it == "Continue" })
    }

    private fun BaseActivity.setContentViewIntro() {
        setContent {
            com.jallevo.theme.PCloudPasswordsMaterial3Theme {
                AppContentHost(
                    noAccountContent = { IntroContent() },
                    userSessionContent = { entry -> Text("Session of ${entry.email}") },
                )
            }
        }
        idle(500)
    }
}
