/*
 * Sets the timeout through the settings UI and then reads it back from the Koin graph, not from
 * the screen. The store is the one that the ResourceProvider registered under
 * resourceProviderQualifier for PasswordsAccountEntry and AppSettingsStore returns for the
 * signed-in account.
 */
package com.jallevo.pass

import com.jallevo.account.ResourceProvider
import com.jallevo.account.resourceProviderQualifier
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import kotlin.time.Duration.Companion.minutes

/**
 * The app settings from More, Settings: the auto-lock timeout picked in its dialog is kept in the account's settings.
 */
class SettingsScreensTest : ProgramActivityTest() {

    @Test
    fun autoLockTimeoutPickedInTheDialogIsKept() {
        val (_, account) = signedInAccount(server, "settings@example.com")
        val screen = ActivityScreen(launchedMainActivity())
        screen.tap("More")
        screen.tap("Settings")
        screen.tap("Auto-lock")
        screen.tap("5 minutes")
        screen.tap("OK")

        val settings = GlobalContext.get().get<ResourceProvider<PasswordsAccountEntry, AppSettingsStore>>(
            resourceProviderQualifier<PasswordsAccountEntry, AppSettingsStore>())[account]
        // The identity edit is only a way to read the current settings; it leaves them as they
        // are.
        assertEquals(5.minutes, settings.edit { it }.lockTimeout)
    }
}
