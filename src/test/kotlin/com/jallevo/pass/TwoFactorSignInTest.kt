package com.jallevo.pass

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer

/**
 * Two-factor authentication set up from the settings, with Remote Config's enable_two_factor_setup turned on for this
 * machine as the start turns it on (the system property the Remote Config stand-in serves as remote): the master
 * password, the shown secret's authenticator code, the backup codes; after a log out the sign-in asks for the code after
 * the e-mail, and with it and the master password ends on Home.
 */
class TwoFactorSignInTest : ProgramActivityTest() {

    companion object {
        @JvmStatic
        @BeforeClass
        fun turnOnTheTwoFactorSetup() {
            System.setProperty("firebase.remoteconfig.enable_two_factor_setup", "true")
        }
    }

    @Test
    fun setUpFromSettingsThenSignInAsksForTheCode() {
        // Spinners animate endlessly: frames come as the clock reaches them, as the start's driver has them.
        ShadowChoreographer.setPaused(true)
        val email = "twofactor@example.com"
        val screen = homeScreen(server, email)
        val activity = screen.activity as MainActivity
        screen.tap("More")
        screen.tap("Settings")
        screen.tap("Two-factor authentication")
        // The screen before stays composed under the transition until it ends: its switches and fields come first.
        screen.await("the end of the transition") { "Send crash reports" !in screen.texts() }
        screen.check()
        screen.awaitText("Authorize")
        screen.type("master password")
        screen.tap("Unlock Pass")
        screen.awaitText("Set up your authenticator app")
        val secret = screen.texts().first { it.matches(Regex("[A-Z2-7]{16,}")) }
        screen.tap("Continue")
        screen.awaitText("Enter the 6-digit code")
        screen.await("the end of the transition") { secret !in screen.texts() }
        screen.type(totp(secret))
        screen.awaitText("Two-factor authentication is on")
        screen.tap("Done")
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); screen.idle() }
        screen.tap("Account")
        screen.tap("Log out")
        screen.tap("Log out")

        screen.tap("Sign in")
        screen.awaitText("Email")
        screen.type(email, "Email")
        screen.tap("Continue")
        screen.awaitText("Enter the code from your authenticator app.")
        // The e-mail's screen stays composed under the code's: the code goes into the field drawn last.
        screen.nodes().last { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString(totp(secret)))
        screen.tap("Continue")
        screen.awaitText("Unlock Pass")
        screen.type("master password", "Master password")
        screen.tap("Unlock Pass")
        screen.awaitText("Search Pass")
    }

    private fun totp(secret: String) = server.totp(server.base32Decode(secret)!!, System.currentTimeMillis() / 1000 / 30)
}
