/*
 * Stores two entries through DatabaseEntryStore and shows them in EntryBrowseScreen. A
 * DataSetSource over a ReloadingDataSetProvider reads the same driver, and the test collects the
 * rendered Compose texts. Both titles should appear under their first-letter group headers, in
 * title order. The driver is a field so that the store and the loader share one database, and it
 * is closed after each test.
 */
package com.jallevo.pass

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.CredentialsEntryData
import com.jallevo.EntrySerializationFormat
import com.jallevo.SecureNoteEntryData
import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.ReloadingDataSetProvider
import com.jallevo.pass.database.user.UserDatabase
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.encodeUtf8
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import kotlin.time.Instant

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryBrowseScreenTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * One driver serves both the store that writes the entries and the loader that reads them.
     */
    private val driver = SqlDriver(context, "1-7-Data", UserDatabase.Schema) { "key".toByteArray() }
    private val format = EntrySerializationFormat.getDefault()

    @After
    fun close() {
        driver.close()
    }

    @Test
    fun browseListShowsTheSavedEntriesGroupedByTitle() {
        // The store writes through the user database built on the shared driver.
        val store = DatabaseEntryStore(userDatabase(driver), entryMetadataAdapter, format, DomainSuffixResolver.getInstance(context))
        val now = Instant.fromEpochSeconds(1_700_000_000)
        // Only the id varies between the two entries; each gets every EntryPermission.
        fun metadata(id: Long) = EntryMetadata(id, now, now, false, true, OptionsContainer(EntryPermission.entries), 42,
            "sha".encodeUtf8(), PublicKey(ByteArray(33) { 2 }), "sig".encodeUtf8())
        runBlocking {
            // The titles "Bank" and "Wifi at home" start with different letters, giving the
            // headers "B" and "W".
            store.add(metadata(5), CredentialsEntryData(title = "Bank", username = "ann", password = "secret"), "private".encodeUtf8())
            store.add(metadata(6), SecureNoteEntryData(title = "Wifi at home", value = "hunter2"), "private".encodeUtf8())
        }
        val source = DataSetSource(dataSetProvider = ReloadingDataSetProvider(
            datasetLoader = EntryRecordDataSetLoader(driver, format),
            changeEventsFactory = { emptyFlow<Unit>() },
        ))
        // Sort settings come from the application's SharedPreferences by name, mode 0 being
        // Context.MODE_PRIVATE.
        val sortSettings = SharedPrefsEntryDataSortOptionsSettings { name -> context.getSharedPreferences(name, 0) }

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            EntryBrowseScreen(
                dataSetSource = source,
                sortOptionSettings = sortSettings,
                syncState = SubscriptionChannelState.Idle(1, 1),
                topBar = {},
                entryRecordRow = { EntryRecordRow(entryRecord = it, showActionButton = false) },
            )
        }
        val root = findComposeRoot(activity.window.decorView) ?: error("no compose root")
        // Unmerged semantics list each text node on its own, so the single-letter headers come out
        // as separate strings.
        fun texts() = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        // The rows load off the main thread: wait for them.
        repeat(100) {
            // return@repeat ends only this iteration; once "Bank" is shown, each remaining
            // iteration just repeats the check.
            if ("Bank" in texts()) return@repeat
            // Each round advances the main looper by 50 ms and sleeps 20 ms, for at most 100
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val shown = texts()
        // Both entries are listed under the group headers of the title order the settings hold.
        assertTrue(shown.toString(), shown.containsAll(listOf("B", "Bank", "W", "Wifi at home")))
        // In title order "Bank" comes before "Wifi at home".
        assertTrue(shown.toString(), shown.indexOf("Bank") < shown.indexOf("Wifi at home"))
    }
}
