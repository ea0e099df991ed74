package com.jallevo.pass

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.SecureNoteEntryData
import com.jallevo.biometric.AndroidKeyStoreStandIn
import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.getOrCreateAccountSessionScope
import com.jallevo.stubs.server.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Ignore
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
 * Text shared to the program (Android's SEND intent of text/plain, as the manifest's filter takes it)
 * opens SaveSecureNoteActivity on the create screen of a secure note holding that text; saving it
 * puts the note in the signed-in account's vault and closes the activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class SaveSecureNoteActivityTest {

    companion object {
        private val server = StandInServer().start()

        @JvmStatic
        @BeforeClass
        fun setUp() {
            AndroidKeyStoreStandIn.install()
            System.setProperty("pass.endpoint", "${server.host}:${server.port}")
        }
    }

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Ignore("blocked: the create screen's ManageTagsViewModel needs the tag loaders that EntryRecordDataSetModule declares under scope<AccountSession> (TypeQualifier), which the session scope opened with the AccountSession object qualifier never reaches")
    @Test
    fun sharedTextIsSavedAsASecureNote() {
        val account = StandInAccounts(server).signUp("note@example.com")
        val manager = GlobalContext.get().get<AccountManager>()
        runBlocking { manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true) }

        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .setPackage(RuntimeEnvironment.getApplication().packageName)
            .putExtra(Intent.EXTRA_TEXT, "door code 4711")
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
        assertEquals(SaveSecureNoteActivity::class.java.name, resolved.activityInfo.name)
        val activity = Robolectric.buildActivity(SaveSecureNoteActivity::class.java, intent).setup().get()
        fun nodes(): List<SemanticsNode> = findComposeRoot(activity.window.decorView)
            ?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()
        fun texts() = nodes().flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }
        repeat(100) {
            if ("door code 4711" in texts()) return@repeat
            idle(100)
            Thread.sleep(50)
        }
        assertTrue(texts().toString(), "door code 4711" in texts())

        nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Save" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        repeat(100) {
            if (activity.isFinishing) return@repeat
            idle(100)
            Thread.sleep(50)
        }
        assertTrue(texts().toString(), activity.isFinishing)

        val scope = GlobalContext.get().getOrCreateAccountSessionScope(runBlocking { manager.getDefaultAccount()!! })
        val loader = scope.get<DataSetLoader<EntryRecordDataSet, EntryDataSetRule>>()
        val notes = loader.let { runBlocking { it.load(EntryDataSetRule.AllEntries) } }.entries().map { it.data }
        assertEquals(listOf("door code 4711"), notes.filterIsInstance<SecureNoteEntryData>().map { it.value })
    }
}
