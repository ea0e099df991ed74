package com.jallevo.pass

import android.content.Intent
import com.jallevo.account.ResourceProvider
import com.jallevo.account.resourceProviderQualifier
import com.jallevo.pass.accounts.AccountSessionState
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Auto-lock: with a lock timeout chosen in the account's settings, the account stays unlocked while a
 * screen of the program is shown and is locked once the program has been left for that long.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class AutoLockTest : ProgramActivityTest() {

    @Test
    fun accountLocksOnceTheProgramIsLeftForTheChosenTimeout() {
        val (manager, account) = signedInAccount(server, "lock@example.com")
        // a screen of the program: the share target, opened with a shared text
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "door code")
        val controller = Robolectric.buildActivity(SaveSecureNoteActivity::class.java, intent).setup()
        val screen = ActivityScreen(controller.get())
        val session = manager.getAccountSessionStateProvider(account).sessionState
        screen.await("the active session") { runBlocking { session.first() } == AccountSessionState.ACTIVE }

        GlobalContext.get().get<ResourceProvider<PasswordsAccountEntry, AppSettingsStore>>(
            resourceProviderQualifier<PasswordsAccountEntry, AppSettingsStore>())[account]
            .edit { it.edit().apply { lockTimeout = 2.seconds }.build() }
        screen.idle(4_000)
        Thread.sleep(4_000)
        assertEquals(AccountState.Unlocked, runBlocking { manager.getState(account) })

        controller.pause().stop()
        screen.await("the auto-lock") { runBlocking { manager.getState(account) } == AccountState.Locked }
    }
}
