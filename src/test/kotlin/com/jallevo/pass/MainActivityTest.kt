package com.jallevo.pass

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.biometric.AndroidKeyStoreStandIn
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The program's start as Android makes it: the Application the manifest names, then the launcher
 * activity of the package's launch intent, which shows the intro while no account is signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class MainActivityTest {

    companion object {
        // Before Robolectric creates the Application, whose start reads the encrypted preferences.
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @Test
    fun theLauncherActivityShowsTheIntroOnAFreshStart() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val texts = findComposeRoot(activity.window.decorView)?.semanticsOwner
            ?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), "All your passwords" in texts)
        assertTrue(texts.toString(), "Sign up" in texts)
    }
}
