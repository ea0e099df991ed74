package com.jallevo.pass

import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Deleting the account from More, Account: the disclaimer's Delete mails a code, the code entry takes it,
 * the confirmation deletes the account, the finished dialog leads to the intro, and the e-mail no longer
 * signs in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class DeleteAccountTest : ProgramActivityTest() {

    @Test
    fun deletingTheAccountGoesThroughTheMailedCodeToTheIntro() {
        val (manager, account) = signedInAccount(server, "delete@example.com")
        val screen = ActivityScreen(launchedMainActivity())
        screen.tap("More")
        screen.tap("Account")
        screen.tap("Delete account")
        screen.tap("Delete")

        screen.awaitText("Verify your identity")
        val code = Regex("account deletion code: (\\d{6})").find(server.mails.last { it.first == account.email }.second)!!.groupValues[1]
        screen.type(code)
        screen.tap("Continue")
        screen.tap("Delete account")
        screen.tap("OK")
        screen.awaitText("Sign up")

        assertTrue(runCatching { runBlocking { manager.startSignIn(account.email) } }.isFailure)
    }
}
