/*
 * Renders EntryActionsBottomMenu for a credentials entry shared with the user by someone else,
 * with only the read and stop-share permissions. It reads the Compose semantics tree to check
 * which action rows appear and in what order. It then invokes one row's click action directly and
 * checks that the callback received the matching EntryAction.
 */
package com.jallevo.pass

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryActionsMenuTest {

    @Test
    fun aCredentialSharedWithTheUserReadOnlyOffersCopyTagsAndStopSharingOnly() {
        // Shared with the user by someone else, who granted reading and stopping the share only.
        val record = createCredentialsEntryRecord(
            id = 7, isShared = true, isMine = false,
            permissions = OptionsContainer(EntryPermission.CanRead, EntryPermission.CanStopShare),
        )
        // Collects every action the menu reports through its click callback.
        val clicked = mutableListOf<EntryAction>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            EntryActionsBottomMenu(entryRecord = record) { clicked += it }
        }
        // Idling the main looper lets Compose produce its first frame before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        // findComposeRoot looks for the Compose root under the decor view; error fails the test
        // when none is found.
        val root = findComposeRoot(activity.window.decorView) ?: error("no compose root")
        // Merged semantics fold each row's texts into one node, so a row yields one string.
        val nodes = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        fun textOf(n: androidx.compose.ui.semantics.SemanticsNode) =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }
        // Nodes without text map to empty strings and are dropped.
        val shown = nodes.map(::textOf).filter { it.isNotEmpty() }

        // The exact list and order show the rows offered, and that no other action row appears for
        // these permissions.
        assertEquals(shown.toString(), listOf("Manage tags", "Copy username", "Copy password", "Stop sharing"), shown)

        // A row's click reports its action.
        nodes.first { textOf(it) == "Copy password" }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(clicked.toString(), clicked == listOf<EntryAction>(EntryAction.Copy.Password))
    }
}
