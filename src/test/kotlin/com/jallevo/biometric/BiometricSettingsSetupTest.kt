package com.jallevo.biometric

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import com.jallevo.pass.MainActivity
import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.homeScreen
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowChoreographer

/**
 * Biometric unlock turned on from Settings: the switch asks for the master password (a wrong one says so), the right
 * one opens the system prompt, and a recognised finger turns it on, as Settings then says.
 */
class BiometricSettingsSetupTest : ProgramActivityTest() {

    @Test
    fun theSettingsSwitchSetsItUpWithTheMasterPassword() {
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BIOMETRIC_STRONG)
        }
        val screen = homeScreen(server, "settings.bio@example.com")
        screen.tap("More")
        screen.tap("Settings")
        screen.tap("Biometric unlock")
        screen.awaitText("Unlock faster")
        screen.check()
        screen.awaitText("Enter master password")
        screen.type("not the password")
        screen.tap("Unlock Pass")
        screen.awaitText("Incorrect password")
        screen.type("master password")
        // The set-up's progress spinner animates endlessly: frames come as the clock reaches them.
        ShadowChoreographer.setPaused(true)
        screen.tap("Unlock Pass")
        screen.await("the biometric prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        screen.await("back on the biometric settings") { screen.texts().any { "Unlock faster" in it } && "Back to settings" !in screen.texts() }
        (screen.activity as MainActivity).onBackPressedDispatcher.onBackPressed()
        screen.await("Settings saying Biometric unlock On") { "Auto-lock" in screen.texts() && "On" in screen.texts() }
    }
}
