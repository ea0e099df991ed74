/*
 * Signs an account in through the AccountManager from the Koin graph and resolves a text/plain
 * SEND intent to SaveSecureNoteActivity. It then drives the activity's Compose tree through
 * semantics actions: wait for the shared text, set the title, click Save, wait for the activity to
 * finish, check the toast. Each wait alternates main-looper idling with real sleeps, so work
 * outside the main looper also gets wall-clock time.
 */
package com.jallevo.pass

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.pass.accounts.AccountManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.jallevo.pass.ui.entries.R
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Text shared to the program (Android's SEND intent of text/plain, as the manifest's filter takes it)
 * opens SaveSecureNoteActivity on the create screen of a secure note holding that text; saving it
 * creates the note in the signed-in account's vault (the program's "saved" toast) and closes the activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class SaveSecureNoteActivityTest : ProgramActivityTest() {

    /**
     * Advances the main looper's clock by ms and runs what falls due.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun sharedTextIsSavedAsASecureNote() {
        val account = StandInAccounts(server).signUp("note@example.com")
        val manager = GlobalContext.get().get<AccountManager>()
        // Both calls suspend; the password matches the one the sign-up helper set.
        runBlocking { manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true) }

        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .setPackage(RuntimeEnvironment.getApplication().packageName)
            .putExtra(Intent.EXTRA_TEXT, "door code 4711")
        // setPackage limits resolution to this package, so the assertion checks that the
        // manifest's filter picks SaveSecureNoteActivity.
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
        assertEquals(SaveSecureNoteActivity::class.java.name, resolved.activityInfo.name)
        val activity = Robolectric.buildActivity(SaveSecureNoteActivity::class.java, intent).setup().get()
        // Re-reads the tree on every call, because the screen recomposes between steps.
        fun nodes(): List<SemanticsNode> = findComposeRoot(activity.window.decorView)
            ?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()
        // EditableText is included so that text held inside fields counts, and not only labels.
        fun texts() = nodes().flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }
        // At most 100 rounds of 100 ms looper time plus a 50 ms sleep: about 10 s of clock time
        // and 5 s of real time before the assertion gives up.
        for (i in 0 until 100) {
            if ("door code 4711" in texts()) break
            idle(100)
            Thread.sleep(50)
        }
        assertTrue(texts().toString(), "door code 4711" in texts())

        // The title is required (the form refuses an empty one); the first text field is the title.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Door"))
        // Lets the new title recompose before Save is looked up.
        idle()
        // The last node in tree order whose text is "Save" is the one clicked.
        nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Save" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Saving should finish the activity; the same 100-round bound applies.
        for (i in 0 until 100) {
            if (activity.isFinishing) break
            idle(100)
            Thread.sleep(50)
        }
        assertTrue(texts().toString(), activity.isFinishing)

        // The toast text comes from the entries module's resources, so the check follows the
        // string resource, not a fixed text.
        assertEquals(activity.getString(R.string.label_secure_note_created_successfully), ShadowToast.getTextOfLatestToast())
    }
}
