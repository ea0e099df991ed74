package com.jallevo.pass.autofill

import com.jallevo.pass.ProgramActivityTest
import android.app.Activity
import android.service.autofill.FillResponse
import android.view.autofill.AutofillManager
import com.jallevo.pass.AutoFillContract
import com.jallevo.pass.AutoFillResponseActivity
import com.jallevo.pass.FirebaseCrashlyticsStandIn
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.ui.common.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * While the account is locked AutoFillService answers with the authentication response, whose
 * intent opens AutoFillResponseActivity (with the form's AssistStructure the system adds): it shows
 * the unlock screen, refuses a wrong master password, unlocks with the right one and returns the
 * fill response with the dataset of the form's saved entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class AutoFillResponseActivityTest : ProgramActivityTest() {

    @Test
    fun unlockWithTheMasterPasswordReturnsTheDataset() {
        val (manager, account) = signedInAccount(server, "unlock@example.com")
        val entryId = savedShopLogin(account)
        runBlocking { manager.lock(account) }

        val context = RuntimeEnvironment.getApplication()
        val intent = AutoFillContract.createAutoFillResponseIntent(context)
            .putExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, loginForm())
        val controller = Robolectric.buildActivity(AutoFillResponseActivity::class.java, intent).setup()
        val screen = ActivityScreen(controller.get())
        screen.awaitText("Unlock Pass")
        screen.type("wrong password")
        screen.tap("Unlock Pass")
        screen.awaitText(context.getString(R.string.label_invalid_password))
        assertEquals(AccountState.Locked, runBlocking { manager.getState(account) })

        screen.type("master password")
        screen.tap("Unlock Pass")
        screen.await("the fill response") { controller.get().isFinishing }
        assertEquals(AccountState.Unlocked, runBlocking { manager.getState(account) })
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        val response = shadowOf(controller.get()).resultIntent.getParcelableExtra<FillResponse>(AutofillManager.EXTRA_AUTHENTICATION_RESULT)!!
        @Suppress("UNCHECKED_CAST")
        val datasets = FillResponse::class.java.getMethod("getDatasets").invoke(response) as List<android.service.autofill.Dataset>
        // the entry's dataset carries its id; the "select other" footer has none
        assertEquals(listOf(entryId.toString()), datasets.mapNotNull { it.javaClass.getMethod("getId").invoke(it) })
    }
}
