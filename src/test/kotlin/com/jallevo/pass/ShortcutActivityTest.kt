package com.jallevo.pass

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.pass.accounts.AccountManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The launcher shortcut "Generate password" as Android starts it: ShortcutActivity, under the
 * Application's Koin graph, with the action extra ReleaseShortcutManager puts on its intent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class ShortcutActivityTest : ProgramActivityTest() {

    /**
     * Moves Robolectric's main looper clock forward by [ms] and runs the tasks that fall due; the
     * default is 300 ms.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun generatePasswordShortcutShowsTheGeneratorAndCopiesItsPassword() {
        val account = StandInAccounts(server).signUp("shortcut@example.com")
        val manager = GlobalContext.get().get<AccountManager>()
        // startSignIn gives the id that signInWithPassword completes with the master password that
        // StandInAccounts used at sign-up.
        runBlocking { manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true) }

        val intent = Intent(RuntimeEnvironment.getApplication(), ShortcutActivity::class.java)
            .putExtra("extra_shortcut_action", "key_shortcut_generate_password")
        val activity = Robolectric.buildActivity(ShortcutActivity::class.java, intent).setup().get()
        // Merged semantics, so a button's label text sits on the clickable node itself.
        fun nodes(): List<SemanticsNode> = findComposeRoot(activity.window.decorView)
            ?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()
        fun texts() = nodes().flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }
        // Up to 100 rounds, each 100 ms of looper time plus 50 ms of real sleep for work off the
        // main thread. return@repeat only ends the current round, so after "Copy" appears the
        // remaining rounds just check again.
        repeat(100) {
            if ("Copy" in texts()) return@repeat
            idle(100)
            Thread.sleep(50)
        }
        // The screen's texts are the failure message, which shows what was on screen instead.
        assertTrue(texts().toString(), "Password generator" in texts())

        // The last node whose text is "Copy" is clicked through its OnClick semantics action.
        nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Copy" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // The first clip item's text is what the click put on the clipboard; the !! fails if
        // nothing was copied.
        val copied = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The generator made a password on opening, and the copy holds what the sheet shows.
        assertTrue("copied \"$copied\"; shown ${texts()}", copied.length >= 8 && copied in texts())
    }
}
