package com.jallevo.pass.autofill

import com.jallevo.pass.ProgramActivityTest
import android.app.Activity
import android.service.autofill.Dataset
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import com.jallevo.CredentialsEntryData
import com.jallevo.pass.AutoFillPickerActivity
import com.jallevo.pass.FirebaseCrashlyticsStandIn
import com.jallevo.pass.accounts.scopeId
import com.jallevo.pass.buildSelectMoreIntent
import com.jallevo.pass.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The autofill list's "select other" footer (the intent buildSelectMoreIntent makes, with the
 * form's AssistStructure that the system adds) opens AutoFillPickerActivity on the vault; the
 * entry picked there comes back as the dataset that fills the form.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class AutoFillPickerActivityTest : ProgramActivityTest() {

    @Test
    fun pickedEntryComesBackAsTheFormsDataset() {
        val (_, account) = signedInAccount(server, "picker@example.com")
        savedShopLogin(account)

        val context = RuntimeEnvironment.getApplication()
        val intent = context.buildSelectMoreIntent(setOf(CredentialsEntryData.type))
            .putExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, loginForm())
        val controller = Robolectric.buildActivity(AutoFillPickerActivity::class.java, intent).setup()
        val screen = ActivityScreen(controller.get())
        screen.tap("Shop")
        screen.await("the picker's result") { controller.get().isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        val dataset = shadowOf(controller.get()).resultIntent.getParcelableExtra<Dataset>(AutofillManager.EXTRA_AUTHENTICATION_RESULT)!!
        @Suppress("UNCHECKED_CAST")
        val values = Dataset::class.java.getMethod("getFieldValues").invoke(dataset) as List<AutofillValue?>
        assertEquals(setOf("jane@example.com", "secret1"), values.map { it?.textValue.toString() }.toSet())
        // the account's session scope stays for MainActivity's screens
        controller.pause().stop().destroy()
        assertNotNull(GlobalContext.get().getScopeOrNull(account.scopeId))
    }
}
