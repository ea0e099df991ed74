package com.jallevo.pass

import com.jallevo.CredentialsEntryData
import com.jallevo.pass.accounts.getOrCreateAccountSessionScope
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A second account session on the device: once one account has logged out and another signed in, an entry
 * made in the new session reaches Home through the entries channel's sync.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class SecondSessionSyncTest : ProgramActivityTest() {

    @Test
    fun anEntryMadeAfterAnotherAccountLoggedOutReachesHome() {
        val (manager, bob) = signedInAccount(server, "bob@example.com")
        val screen = ActivityScreen(launchedMainActivity())
        screen.awaitText("Your vault is empty")
        runBlocking { manager.logout(bob) }

        val (_, ann) = signedInAccount(server, "ann@example.com")
        screen.awaitText("Your vault is empty")
        runBlocking {
            GlobalContext.get().getOrCreateAccountSessionScope(ann).get<EntryManager>()
                .createEntry(CredentialsEntryData(title = "Mail", username = "ann", password = "s3cret"))
        }
        screen.awaitText("Mail")
    }
}
