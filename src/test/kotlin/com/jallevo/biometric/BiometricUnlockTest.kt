package com.jallevo.biometric

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.hardware.biometrics.BiometricPrompt
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.launchedMainActivity
import com.jallevo.pass.semanticsNodes
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowChoreographer

/**
 * Biometric unlock from the program's start: offered after sign-up, "Turn on biometric unlock" opens the system
 * prompt, where a finger not recognised leaves it open and a recognised one turns it on and opens Home; locked from
 * More, the app's unlock screen opens the prompt again, where a recognised finger unlocks it; a cancel there is no
 * error and leaves the unlock screen's biometric button.
 * The phone's part: a fingerprint enrolled (Robolectric's ShadowBiometricManager) and the system prompt
 * (ShadowBiometricPrompt), answered as the start's `finger` command answers it.
 */
class BiometricUnlockTest : ProgramActivityTest() {

    @Test
    fun turnedOnAfterSignUpItUnlocksTheLockedApp() {
        val context = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BIOMETRIC_STRONG)
        }
        val activity = launchedMainActivity()
        val screen = ActivityScreen(activity)
        fun prompt() = screen.await("the biometric prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        screen.tap("Sign up")
        // An edit after a valid address submits nothing: the terms are not accepted yet.
        screen.type("bi@example.com")
        screen.type("bio@example.com")
        screen.check()
        screen.tap("Continue")
        screen.awaitText("Verify your email")
        screen.type(Regex("\\d{6}").find(server.mails.last { it.first == "bio@example.com" }.second)!!.value)
        screen.tap("Continue")
        screen.awaitText("Repeat master password")
        repeat(2) { field ->
            semanticsNodes(activity.window.decorView).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[field]
                .config[SemanticsActions.SetText].action!!(AnnotatedString("Bio-Pass-2026!"))
            screen.idle()
        }
        screen.tap("Create master password")
        screen.tap("Continue")
        screen.tap("Turn on biometric unlock")
        prompt()
        ShadowBiometricPrompt.failCurrentSessionOnce()
        screen.idle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        screen.awaitText("Your vault is empty")

        screen.tap("More")
        screen.tap("Lock app")
        prompt()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // The unlock's progress spinner animates endlessly: frames come as the clock reaches them, as the start's
        // driver has them.
        ShadowChoreographer.setPaused(true)
        screen.await("the unlocked app") { "More" in screen.texts() && "Use biometric unlock" !in screen.texts() }

        screen.tap("More")
        screen.tap("Lock app")
        prompt()
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        screen.awaitText("Use biometric unlock")
    }
}
