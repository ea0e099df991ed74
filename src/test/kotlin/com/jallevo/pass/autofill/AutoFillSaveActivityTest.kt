package com.jallevo.pass.autofill

import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.AutoFillContract
import com.jallevo.pass.AutoFillSaveActivity
import com.jallevo.pass.EntrySaveData
import com.jallevo.pass.FirebaseCrashlyticsStandIn
import com.jallevo.pass.StandInAccounts
import com.jallevo.pass.api.EntriesApi
import com.jallevo.pass.ui.autofill.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The save intent AutoFillService hands the system for a filled-in login form (createSaveSuggestionIntent)
 * opens AutoFillSaveActivity on the create screen holding the form's username and password; saving
 * adds the entry to the account's vault and closes the activity with the "saved" toast.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class AutoFillSaveActivityTest : ProgramActivityTest() {

    @Test
    fun saveRequestCreatesAnEntry() {
        val (manager, account) = signedInAccount(server, "save@example.com")

        val context = RuntimeEnvironment.getApplication()
        val intent = AutoFillContract.createSaveSuggestionIntent(context,
            EntrySaveData.Plaintext.Credential("Shop", setOf("androidapp://com.example.shop"), "hunter2", "jane@example.com"))
        val controller = Robolectric.buildActivity(AutoFillSaveActivity::class.java, intent).setup()
        val screen = ActivityScreen(controller.get())
        screen.awaitText("jane@example.com")
        screen.tap("Save")
        screen.await("the saved entry") { controller.get().isFinishing }

        assertEquals(context.getString(R.string.label_entry_saved_successfully), ShadowToast.getTextOfLatestToast())
        val token = runBlocking { manager.getPasswordsAccessToken(account) }
        assertEquals(1, StandInAccounts(server).composer(token).compose(EntriesApi::class.java).listEntries().execute().entries.size)
    }
}
