package com.jallevo.payments

import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import com.jallevo.pass.launchedMainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The upgrade screen from More, Account, Get Premium: it lists the plans the server offers at the store's prices;
 * tapping one starts the purchase, which the store stand-in answers unpaid (as Play where purchases cannot be made),
 * and the screen shows the program's own error while the account stays free.
 */
class UpgradeScreenTest : ProgramActivityTest() {

    @Test
    fun upgradeScreenListsTheServersPlansAndAPurchaseEndsUnpaid() {
        val (manager, account) = signedInAccount(server, "upgrade@example.com")
        val activity = launchedMainActivity()
        val screen = ActivityScreen(activity)
        screen.tap("More")
        screen.tap("Account")
        screen.tap("Get Premium")
        screen.awaitText("Yearly")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Upgrade", "Monthly", "Yearly", "€3.99")))

        screen.tap("Monthly")
        // Its Google Play services error, as on a device without Play services.
        screen.awaitText(activity.getString(com.jallevo.compose.playservice.R.string.subtitle_invalid_google_play_services))
        assertEquals(0L, server.answer(mapOf("method" to "user/info", "params" to mapOf("auth" to runBlocking { manager.getPasswordsAccessToken(account) })))["plan"])
    }
}
