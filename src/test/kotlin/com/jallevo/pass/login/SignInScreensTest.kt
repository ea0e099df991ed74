/*
 * Renders single Compose screens in a bare ComponentActivity and drives them through the merged
 * semantics tree. Nodes are found by their text, their OnClick or SetText actions are invoked, and
 * the main looper is idled after each step. The tests then check which callbacks fired.
 */
package com.jallevo.pass.login

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.LocalErrorSpecProvider
import com.jallevo.pass.WelcomeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import com.jallevo.pass.findComposeRoot

/**
 * The plain Application class is used, so the program's own Application is not started for these
 * screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInScreensTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * Advances the paused main looper by 200 ms so that recompositions and posted work run before
     * the next lookup.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * With merging enabled, a button's text appears on the same node as its click action.
     */
    private fun nodes(): List<SemanticsNode> =
        findComposeRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    /**
     * Text holds a list of strings and comes back empty when the node has no text.
     */
    private fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun click(text: String) {
        // first throws if no clickable node shows the text, so a missing button fails the test
        // here.
        val node = nodes().first { text in texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun welcomeScreenSignInButtonStartsSignIn() {
        var signIn = 0
        var signUp = 0
        activity.setContent { WelcomeScreen(onSignIn = { signIn++ }, onSignUp = { signUp++ }) }
        idle()
        assertTrue(nodes().any { "All your passwords" in texts(it) })
        click("Sign in")
        // The counts are compared as a pair: Sign in fired once and Sign up did not.
        assertEquals(1 to 0, signIn to signUp)
        click("Sign up")
        assertEquals(1 to 1, signIn to signUp)
    }

    @Test
    fun loginEmailScreenSubmitsOnlyAValidEmail() {
        val submitted = mutableListOf<String>()
        activity.setContent {
            // The provider returns null for every input.
            CompositionLocalProvider(LocalErrorSpecProvider provides ErrorStateSpec.Provider { null }) {
                LoginEmailScreen(null, false, {}, { submitted += it }, {})
            }
        }
        idle()
        // The email field is the first node that accepts SetText.
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("not-an-email"))
        idle()
        click("Continue")
        // An invalid address submits nothing.
        assertEquals(emptyList<String>(), submitted)

        // The same node is reused to enter a valid address, which must reach the submit callback
        // exactly once.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("someone@example.com"))
        idle()
        click("Continue")
        assertEquals(listOf("someone@example.com"), submitted)
    }
}
