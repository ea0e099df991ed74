/*
 * Drives MainActivity through creating a password entry with the generator sheet. The test reads
 * the generated password from the screen, toggles the symbols switch to get a different one, saves
 * the sheet, and reveals the form's password to check that the changed password is the one placed
 * there. It then saves the form and checks that exactly one "Bank" row results.
 */
package com.jallevo.pass

import com.jallevo.networking.DefaultNetworkStandIn
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A password generated from the create screen: the generator sheet's Save puts the sheet's password
 * into the form, and the form's Save makes the one entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class, DefaultNetworkStandIn::class])
class CreateEntryGeneratorTest : ProgramActivityTest() {

    @Test
    fun theSheetsSavedPasswordIsTheNewEntrys() {
        signedInAccount(server, "generator@example.com")
        val screen = ActivityScreen(launchedMainActivity())
        // Picks the generated password as the only 16-character text without spaces or bullet
        // dots; single throws when there is none or more than one.
        fun shownPassword() = screen.texts().single { it.length == 16 && ' ' !in it && '•' !in it }
        screen.awaitText("Your vault is empty")
        screen.tapNumbered(2) // "+"
        screen.tap("Password")
        screen.tap("Generate strong password")
        screen.type("Bank")
        screen.tap("Change password")
        screen.awaitText("Symbols (!@#$%)")
        val generated = shownPassword()
        // Toggling the symbols switch is expected to generate a new password, checked by the
        // assertNotEquals below.
        screen.tapNumbered(8) // the switch "Symbols (!@#$%)"
        val changed = shownPassword()
        assertNotEquals(generated, changed)
        screen.tap("Save")
        // Revealing the password replaces its dots with the plain text, so the following check can
        // find it.
        screen.tapNumbered(1) // the password's eye
        assertTrue(screen.texts().toString(), changed in screen.texts())

        screen.tap("Save")
        screen.awaitText("Bank")
        // About three seconds of idling and sleeping lets any second save land before the rows are
        // counted.
        repeat(30) { screen.idle(100); Thread.sleep(100) }
        // Exactly one row titled "Bank" means the form's Save made a single entry.
        assertEquals(screen.texts().toString(), 1, screen.texts().count { it == "Bank" })
    }
}
