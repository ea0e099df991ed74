package com.jallevo.pass

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.pass.accounts.getOrCreateAccountSessionScope
import com.jallevo.pass.api.ContactsApi
import com.jallevo.pass.api.TypeAdapter
import com.jallevo.pass.api.typeAdapter
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.savedShopLogin
import com.jallevo.pass.autofill.signedInAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * Sharing through the program's screens: an entry shared from its details with a contact (a secure code, as the
 * contact's keys are not verified yet) reaches the contact, once signed in on the device and the code entered, in
 * the Shares tab's "Shared with me".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [FirebaseCrashlyticsStandIn::class])
class ShareEntryScreensTest : ProgramActivityTest() {

    @Test
    fun anEntrySharedFromItsDetailsReachesTheContactsSharedWithMe() {
        // The Share screen's button keeps a spinner running under its label: frames come as the clock reaches them.
        ShadowChoreographer.setPaused(true)
        val bobAccounts = StandInAccounts(server) {
            addTypeAdapter(Contact::class.java, Contact.TypeAdapter)
            addTypeAdapter(IncomingInvite::class.java, IncomingInvite.typeAdapter)
            addTypeAdapter(OutgoingInvite::class.java, OutgoingInvite.typeAdapter)
        }
        val bob = bobAccounts.signUp("bob.share@example.com")
        val (manager, ann) = signedInAccount(server, "ann.share@example.com")
        runBlocking {
            GlobalContext.get().getOrCreateAccountSessionScope(ann).get<ContactsManager>().inviteContact(bob.email)
            val contacts = bobAccounts.composer(bob.token).compose(ContactsApi::class.java)
            DefaultContactsManager(contacts, CoroutineScope(Dispatchers.IO))
                .acceptInviteRequest(contacts.listContacts().execute().invites!!.single().inviteId)
        }
        savedShopLogin(ann)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = ActivityScreen(activity)
        screen.await("the network callback") { deliverTheDefaultNetwork() }
        screen.tap("Shop")
        screen.awaitText("Sharing")
        screen.tap("Share")
        screen.awaitText("Access rights")
        screen.type(bob.email)
        // The Share button (the last, below the details' while they leave) is enabled once the e-mail resolves to the contact.
        screen.await("the contact") {
            semanticsNodes(activity.window.decorView).last { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Share" } && SemanticsActions.OnClick in node.config
            }.config.let { SemanticsProperties.Disabled !in it }
        }
        screen.tap("Share")
        screen.awaitText("Enter a security code")
        screen.type("Kq7vX9mZ2wLp")
        screen.tap("Done")
        screen.tap("Done")
        screen.awaitText("1 share")

        runBlocking { manager.logout(ann) }
        runBlocking { manager.signInWithPassword(manager.startSignIn(bob.email).id, "master password", setDefault = true) }
        screen.tap("Enter the code to access")
        screen.tap("Access")
        screen.awaitText("Access shared items")
        screen.type("Kq7vX9mZ2wLp")
        screen.tap("Access")
        screen.awaitText("Shop")
        screen.tap("Shares")
        screen.tap("Shared with me")
        screen.awaitText("Have access")
    }
}
