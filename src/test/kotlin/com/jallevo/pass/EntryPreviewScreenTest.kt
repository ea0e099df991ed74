/*
 * Stores one credentials entry and loads it back through EntryRecordDataSetLoader with an id
 * filter. The loaded set is shown in EntryPreviewScreen, and the rendered texts must include the
 * title, username label and value, and URL. The password must appear only as a row of bullets,
 * never in plain text.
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
import com.jallevo.pass.database.user.UserDatabase
import com.jallevo.utils.State
import kotlinx.coroutines.runBlocking
import okio.ByteString.Companion.encodeUtf8
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.time.Instant

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryPreviewScreenTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * The driver is closed after each test by close().
     */
    private val driver = SqlDriver(context, "1-7-Data", UserDatabase.Schema) { "key".toByteArray() }
    private val format = EntrySerializationFormat.getDefault()

    @After
    fun close() {
        driver.close()
    }

    @Test
    fun previewShowsTheSavedEntrysValuesWithThePasswordHidden() {
        // Writes through the user database on the same driver the loader reads below.
        val store = DatabaseEntryStore(userDatabase(driver), entryMetadataAdapter, format, DomainSuffixResolver.getInstance(context))
        val now = Instant.fromEpochSeconds(1_700_000_000)
        runBlocking {
            store.add(
                EntryMetadata(5, now, now, false, true, OptionsContainer(EntryPermission.entries), 42,
                    "sha".encodeUtf8(), PublicKey(ByteArray(33) { 2 }), "sig".encodeUtf8()),
                CredentialsEntryData(title = "Bank", username = "ann", password = "secret", urls = listOf("https://bank.example")),
                "private".encodeUtf8()
            )
        }
        // The same rule the details route sets: the one entry with the route's id.
        val dataSet = EntryRecordDataSetLoader(driver, format)
            .defer(EntryDataSetRule.create().apply { filters.add(WithId(5L)) }.build()).get()

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The loaded data set goes in as State.Loaded, and the other three states are passed
            // as State.None.
            EntryPreviewScreen(State.Loaded(dataSet), State.None(), State.None(), State.None())
        }
        // Idling the main looper lets the screen compose before its texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = findComposeRoot(activity.window.decorView) ?: error("no compose root")
        // Unmerged nodes keep the label and the value of each field as separate strings.
        val shown = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        // Title, username and address are shown with their labels; the password only as dots.
        assertTrue(shown.toString(), shown.containsAll(listOf("Bank", "Username", "ann", "https://bank.example")))
        // The mask is eight bullets although "secret" has six characters, so its length does not
        // follow the password.
        assertTrue(shown.toString(), "\u2022".repeat(8) in shown)
        // The plain password text is never among the rendered strings.
        assertFalse(shown.toString(), "secret" in shown)
    }
}
