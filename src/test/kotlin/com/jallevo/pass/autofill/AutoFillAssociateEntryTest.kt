package com.jallevo.pass.autofill

import com.jallevo.pass.ProgramActivityTest
import android.app.Activity
import android.service.autofill.Dataset
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import com.jallevo.CredentialsEntryData
import com.jallevo.dataset.DataSetLoader
import com.jallevo.networking.DefaultNetworkStandIn
import com.jallevo.pass.AutoFillPickerActivity
import com.jallevo.pass.EntryDataSetRule
import com.jallevo.pass.EntryRecordDataSet
import com.jallevo.pass.FirebaseCrashlyticsStandIn
import com.jallevo.pass.accounts.getOrCreateAccountSessionScope
import com.jallevo.pass.buildSelectMoreIntent
import com.jallevo.pass.type
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An entry not yet linked to the app being filled, picked in AutoFillPickerActivity (which that app
 * starts): the associate dialog asks first, fills the form and, when "Always use" is checked, links
 * the entry to the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class, DefaultNetworkStandIn::class])
class AutoFillAssociateEntryTest : ProgramActivityTest() {

    @Test
    fun pickedUnlinkedEntryIsLinkedToTheApp() {
        val (_, account) = signedInAccount(server, "link@example.com")
        // With no URLs the entry is tied to no app, which is why picking it brings up the
        // associate dialog here; in the plain picker test the same tap returns at once.
        savedShopLogin(account, urls = emptyList())
        val context = RuntimeEnvironment.getApplication()

        val intent = context.buildSelectMoreIntent(setOf(CredentialsEntryData.type))
            .putExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, loginForm())
        val controller = Robolectric.buildActivity(AutoFillPickerActivity::class.java, intent)
        // This is set on the shadow before setup() runs the lifecycle. The package reappears both
        // in the dialog text and in the URL the entry is linked to.
        shadowOf(controller.get()).setCallingPackage("com.example.shop")
        controller.setup()
        val screen = ActivityScreen(controller.get())
        screen.tap("Shop")
        screen.awaitText("Fill \"Shop\" in com.example.shop?")
        // Ticks the dialog's "Always use" checkbox; the link checked in the final await depends on
        // this step.
        screen.check()
        screen.tap("Fill")
        screen.await("the picker's result") { controller.get().isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        val dataset = shadowOf(controller.get()).resultIntent.getParcelableExtra<Dataset>(AutofillManager.EXTRA_AUTHENTICATION_RESULT)!!
        @Suppress("UNCHECKED_CAST")
        val values = Dataset::class.java.getMethod("getFieldValues").invoke(dataset) as List<AutofillValue?>
        assertEquals(setOf("jane@example.com", "secret1"), values.map { it?.textValue.toString() }.toSet())
        // The loader comes from this account's session scope in the Koin graph.
        val vault = GlobalContext.get().getOrCreateAccountSessionScope(account).get<DataSetLoader<EntryRecordDataSet, EntryDataSetRule>>()
        // The link is polled for rather than asserted at once. The entry must end up with exactly
        // one URL, built from the calling package.
        screen.await("the entry linked to the app") {
            (vault[EntryDataSetRule.AllEntries].entries().single().data as CredentialsEntryData).urls == listOf("androidapp://com.example.shop")
        }
    }
}
