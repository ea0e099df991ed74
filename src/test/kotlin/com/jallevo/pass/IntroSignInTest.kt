package com.jallevo.pass

import com.jallevo.pass.autofill.ActivityScreen
import org.junit.Test

/**
 * The intro of the program's start signs in to an account of the stand-in server with its e-mail and master
 * password, after which the launcher activity shows that account's Home.
 */
class IntroSignInTest : ProgramActivityTest() {

    @Test
    fun introSignsInToAnAccountOfTheServer() {
        val account = StandInAccounts(server).signUp("intro@example.com")
        val screen = ActivityScreen(launchedMainActivity())
        screen.tap("Sign in")
        screen.type(account.email)
        screen.tap("Continue")
        screen.awaitText(account.email)
        screen.type("master password")
        // The password step's button carries the screen's subtitle.
        screen.tap("Unlock Pass")
        screen.awaitText("Recent")
    }
}
