package com.jallevo.pass

import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.savedShopLogin
import com.jallevo.pass.autofill.signedInAccount
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * Reset Pass from the settings: with the mailed code and a new master password the account gets new
 * keys, the user comes back to Home with its login deleted (the emptied vault), stays signed in, and the new master password unlocks
 * the account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class ResetAccountTest : ProgramActivityTest() {

    @Test
    fun resetFromSettingsEndsOnHomeAndTheNewMasterPasswordUnlocks() {
        // Spinners animate endlessly: frames come as the clock reaches them, as the start's driver has them.
        ShadowChoreographer.setPaused(true)
        val (_, account) = signedInAccount(server, "reset@example.com")
        savedShopLogin(account)
        val screen = ActivityScreen(launchedMainActivity())
        screen.awaitText("Shop")
        screen.tap("More")
        screen.tap("Settings")
        screen.tap("Reset Pass")
        screen.tap("Reset")
        screen.awaitText("Verify your identity")
        screen.type(Regex("\\d{6}").find(server.mails.last { it.first == "reset@example.com" }.second)!!.value)
        screen.tap("Continue")
        screen.awaitText("New master password")
        screen.type("New-Pass-2026!", "Master password")
        screen.type("New-Pass-2026!", "Repeat master password")
        screen.tap("Continue")
        screen.awaitText("All your items will be deleted")
        screen.tap("Reset")
        screen.awaitText("Your recovery words")
        screen.tap("Continue")
        screen.awaitText("Your vault is empty")
        // The account's next calls after the reset: with a stale token they would sign it out.
        screen.idle(4_000)
        Thread.sleep(4_000)

        screen.tap("More")
        screen.tap("Lock app")
        screen.awaitText("Unlock Pass")
        screen.type("New-Pass-2026!")
        screen.tap("Unlock Pass")
        screen.awaitText("Your vault is empty")
    }
}
