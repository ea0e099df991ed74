package com.jallevo.pass.vault

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallevo.pass.PassGeneratorUiModule
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.addPasswordGeneratorScreen
import com.jallevo.pass.navigateToPasswordGeneratorScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.scope.KoinScope
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import com.jallevo.pass.findComposeRoot

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordGeneratorScreenTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun generatorScreenMakesAPasswordOfTheChosenLength() {
        startKoin { modules(PassGeneratorUiModule) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            KoinScope("generator-screen-test", AccountSession) {
                val navController = rememberNavController()
                NavHost(navController, startDestination = "start") {
                    composable("start") { LaunchedEffect(Unit) { navController.navigateToPasswordGeneratorScreen() } }
                    addPasswordGeneratorScreen(navController)
                }
            }
        }
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        idle()
        val root = findComposeRoot(activity.window.decorView) ?: error("no compose root")
        fun texts() = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        // The route opens with a password of the default rule's 16 characters.
        assertTrue(texts().toString(), texts().contains("Length: 16"))
        assertEquals(texts().toString(), 1, texts().count { it.length == 16 && ' ' !in it })

        // Move the length slider to 24: the screen shows a new password of 24 characters.
        val slider = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .first { it.config.getOrNull(SemanticsActions.SetProgress) != null }
        slider.config[SemanticsActions.SetProgress].action!!.invoke(24f)
        idle()
        assertTrue(texts().toString(), texts().contains("Length: 24"))
        assertEquals(texts().toString(), 1, texts().count { it.length == 24 && ' ' !in it })
    }
}
