package com.jallevo.pass

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The program's start: the real Application of the manifest, then MainActivity (the launcher) and
 * the activities other apps start. The classes are reached by name, as Android reaches them.
 */
@Ignore("PCloudPassApplication and MainActivity are not built yet (build/not-built.txt)")
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class StartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        return activity
    }

    private fun texts(v: View): List<String> = when (v) {
        is ViewRootForTest -> v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun launcherOpensTheIntroOnAFreshStart() {
        assertEquals("com.jallevo.pass.PCloudPassApplication", app.javaClass.name)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = start(launch)
        assertEquals("com.jallevo.pass.MainActivity", activity.javaClass.name)
        assertTrue(texts(activity.window.decorView).contains(app.getString(com.jallevo.pass.ui.account.R.string.title_welcome_slide_1)))
    }

    /** Without an account, an activity started by a shortcut or a share hands off to the launcher. */
    @Test
    fun shortcutAndShareTargetStartFromTheirIntentsAndHandOffWithoutAnAccount() {
        val intents = listOf(
            Intent().setClassName(app, "com.jallevo.pass.ShortcutActivity")
                .putExtra("extra_shortcut_action", "key_shortcut_search"),
            Intent(Intent.ACTION_SEND).setClassName(app, "com.jallevo.pass.SaveSecureNoteActivity")
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "a note"),
        )
        for (intent in intents) {
            val activity = start(intent)
            assertEquals(intent.component!!.className, activity.javaClass.name)
            assertEquals("com.jallevo.pass.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        }
    }
}
