package com.jallevo.pass

import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The program's start with an account signed in: MainActivity under the manifest's Application opens Home, whose
 * recent entries load (for a new account, the empty vault's message).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class MainActivityHomeTest : ProgramActivityTest() {

    @Test
    fun homeLoadsTheRecentEntriesOfASignedInAccount() {
        signedInAccount(server, "home@example.com")
        val screen = ActivityScreen(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        screen.awaitText("Your vault is empty")
    }
}
