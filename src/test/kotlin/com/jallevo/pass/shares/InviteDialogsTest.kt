/*
 * Each dialog is rendered into a Robolectric ComponentActivity and driven through its Compose
 * semantics. nodes() reads the merged semantics tree of the latest dialog window, click() presses
 * a node found by its text, and idle() advances the main looper so composition and dialog display
 * take place. The view models make their calls on IO threads, so awaitDone polls their
 * operationsStatus until it settles. Only then is the result checked against what the other
 * account's ContactsApi lists.
 */
package com.jallevo.pass.shares

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jallevo.pass.CancelInvitationViewModel
import com.jallevo.pass.Contact
import com.jallevo.pass.DefaultContactsManager
import com.jallevo.pass.IncomingInvite
import com.jallevo.pass.IncomingInvitesRow
import com.jallevo.pass.Invite
import com.jallevo.pass.InviteContactDialog
import com.jallevo.pass.InviteContactViewModel
import com.jallevo.pass.OutgoingInvite
import com.jallevo.pass.RemoveContactDialog
import com.jallevo.pass.RemoveContactViewModel
import com.jallevo.pass.RemoveInviteDialog
import com.jallevo.pass.StandInAccounts
import com.jallevo.pass.api.ContactsApi
import com.jallevo.pass.api.TypeAdapter
import com.jallevo.pass.api.typeAdapter
import com.jallevo.stubs.server.StandInServer
import com.jallevo.utils.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.jallevo.pass.findComposeRoot

/** The contact dialogs of the Shares tab against the stand-in server: an invite sent from its dialog reaches the contact and is cancelled from the remove-invite dialog; a contact is removed from the remove-contact dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InviteDialogsTest {

    /**
     * Started per test instance and closed in tearDown.
     */
    private val server = StandInServer().start()
    /**
     * Registers adapters so listContacts can decode contacts, incoming invites and outgoing
     * invites.
     */
    private val accounts = StandInAccounts(server) {
        addTypeAdapter(Contact::class.java, Contact.TypeAdapter)
        addTypeAdapter(IncomingInvite::class.java, IncomingInvite.typeAdapter)
        addTypeAdapter(OutgoingInvite::class.java, OutgoingInvite.typeAdapter)
    }
    /**
     * setup() moves the activity to resumed, so setContent can compose into it at once.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @After
    fun tearDown() = server.close()

    /**
     * Runs 200 ms of main-looper time, letting posted work, recomposition and dialog display
     * finish; each interaction is followed by it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** The nodes of the dialog on top. */
    private fun nodes(): List<SemanticsNode> =
        findComposeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    /**
     * Picks the first node whose Text values include exactly this string and which has an OnClick
     * action; first throws NoSuchElementException if none match.
     */
    private fun click(text: String) {
        val node = nodes().first { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } &&
            it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Up to 100 rounds, each sleeping 50 ms and idling the looper, so about five seconds plus idle
     * time. On timeout it returns quietly and the caller's assertion reports the status that was
     * left.
     */
    private fun awaitDone(status: () -> State<*>) {
        repeat(100) { if (status() is State.Loaded || status() is State.Error) return; Thread.sleep(50); idle() }
    }

    @Test
    fun inviteFromTheDialogThenCancelItFromTheRemoveDialog() {
        val ann = accounts.composer(accounts.signUp("ann@example.com").token).compose(ContactsApi::class.java)
        val bob = accounts.composer(accounts.signUp("bob@example.com").token).compose(ContactsApi::class.java)
        // The same manager backs both the invite and the cancel view model.
        val manager = DefaultContactsManager(ann, CoroutineScope(Dispatchers.IO))

        val invite = InviteContactViewModel(manager)
        activity.setContent { InviteContactDialog(onInviteContact = invite::inviteContact, onDismiss = {}) }
        idle()
        // The dialog's only text input is taken to be the first node with a SetText action; the
        // email is typed into it.
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("bob@example.com"))
        idle()
        click("Invite")
        awaitDone { invite.operationsStatus }
        assertTrue(invite.operationsStatus is State.Loaded)
        // The invite reaches Bob carrying Ann's email.
        assertEquals("ann@example.com", bob.listContacts().execute().invites!!.single().email)

        // Ann's outgoing requests hold exactly this invite; its inviteId is what the remove dialog
        // cancels.
        val request = ann.listContacts().execute().requests!!.single()
        val cancel = CancelInvitationViewModel(manager)
        // The dialog's confirm callback cancels by invite id; dismiss does nothing.
        activity.setContent { RemoveInviteDialog(request.email, { cancel.cancelRequest(request.inviteId) }, {}) }
        idle()
        click("Remove")
        awaitDone { cancel.operationsStatus }
        assertTrue(cancel.operationsStatus is State.Loaded)
        // Both null and an empty list count as no invites left.
        assertTrue(bob.listContacts().execute().invites.isNullOrEmpty())
    }

    @Test
    fun removeAContactFromItsDialog() {
        val ann = accounts.composer(accounts.signUp("ann@example.com").token).compose(ContactsApi::class.java)
        val bob = accounts.composer(accounts.signUp("bob@example.com").token).compose(ContactsApi::class.java)
        val scope = CoroutineScope(Dispatchers.IO)
        // The invite and its acceptance finish before any UI is shown, so the contact exists for
        // the dialog.
        kotlinx.coroutines.runBlocking {
            DefaultContactsManager(ann, scope).inviteContact("bob@example.com")
            DefaultContactsManager(bob, scope).acceptInviteRequest(bob.listContacts().execute().invites!!.single().inviteId)
        }
        // Ann's single contact, Bob, supplies the email shown and the userId removed.
        val contact = ann.listContacts().execute().contacts!!.single()

        val remove = RemoveContactViewModel(DefaultContactsManager(ann, scope))
        activity.setContent { RemoveContactDialog(contact.email, { remove.removeContact(contact.userId) }, {}) }
        idle()
        click("Remove")
        awaitDone { remove.operationsStatus }
        assertTrue(remove.operationsStatus is State.Loaded)
        // Removal from Ann's side also empties Bob's contact list on the server.
        assertTrue(bob.listContacts().execute().contacts.isNullOrEmpty())
    }

    @Test
    fun anInviteReceivedFromTheServerShowsInTheIncomingRowAndOpensOnClick() {
        val ann = accounts.composer(accounts.signUp("ann@example.com").token).compose(ContactsApi::class.java)
        val bob = accounts.composer(accounts.signUp("bob@example.com").token).compose(ContactsApi::class.java)
        // Bob is left with one pending invite from Ann, which the row should show.
        kotlinx.coroutines.runBlocking { DefaultContactsManager(ann, CoroutineScope(Dispatchers.IO)).inviteContact("bob@example.com") }
        val invites: List<Invite> = bob.listContacts().execute().invites!!
        var opened: Invite? = null
        // The click callback records the invite it receives.
        activity.setContent { IncomingInvitesRow(invites = invites, onInviteRequestClick = { opened = it }) }
        idle()
        // The row is not in a dialog, so the Compose root is taken from the activity's own decor
        // view instead of nodes().
        val node = findComposeRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { "ann@example.com" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // The row hands back the very invite it was given.
        assertEquals(invites.single(), opened)
    }
}
