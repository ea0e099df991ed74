package com.jallevo.pass.autofill

import android.content.IntentSender
import android.service.autofill.FillResponse
import android.os.Looper
import com.jallevo.features.MutablePropertyProvider
import com.jallevo.features.MutablePropertyProvider.Companion.set
import com.jallevo.features.PropertyRegistry
import com.jallevo.features.RuntimeProperties
import com.jallevo.pass.AutofillDatasetData
import com.jallevo.pass.DatasetAuthenticationViewModel
import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.RequireMasterPassEntryDataOptionsEnabled
import com.jallevo.utils.State
import com.jallevo.pass.AutoFillContract
import com.jallevo.pass.EntrySaveData
import com.jallevo.pass.PasswordsCrypto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * AutoFillService started the way Android starts it under the program's Application, handed the fill and save
 * requests the system builds from a login form of another app: it answers with the dataset of the entry saved for
 * that app (a protected entry's dataset unlocked by AutoFillResponseActivity's view model); a filled-in form's save
 * request becomes a credential draft for AutoFillSaveActivity; while the account is locked, it answers with the
 * authentication response.
 */
class AutoFillServiceTest : ProgramActivityTest() {

    @Test
    fun loginFormGetsItsEntrysDatasetsAFilledInFormBecomesADraftAndALockedAccountTheAuthentication() {
        val (manager, account) = signedInAccount(server, "service@example.com")
        savedShopLogin(account, listOf("androidapp://com.example.other"))
        val id = savedShopLogin(account)
        // the entry datasets carry the entry id; the "select other" footer has none
        val datasets = fill(loginForm())!!.datasets().filter { it.javaClass.getMethod("getId").invoke(it) != null }
        assertEquals(listOf(id.toString()), datasets.map { it.javaClass.getMethod("getId").invoke(it) })
        assertEquals(setOf("jane@example.com", "secret1"), datasets.single().values().map { it.toString() }.toSet())

        val intent = save(loginForm("jane@example.com", "hunter2"))!!.intent
        assertEquals(AutoFillContract.COMPONENT_AUTOFILL_SAVE_ACTIVITY, intent.component!!.className)
        assertEquals(
            EntrySaveData.Plaintext.Credential("com.example.shop", setOf("androidapp://com.example.shop"), "hunter2", "jane@example.com"),
            intent.getSerializableExtra(AutoFillContract.EXTRA_DATA),
        )

        // A protected entry's dataset is filled only once AutoFillResponseActivity's view model has unlocked it.
        val onDevice = MutablePropertyProvider("test").apply { this[RequireMasterPassEntryDataOptionsEnabled] = true }
        RuntimeProperties.add(onDevice, PropertyRegistry.PRIORITY_HIGH)
        val protectedId = savedShopLogin(account, protected = true).toString()
        val dataset = fill(loginForm())!!.datasets().first { it.javaClass.getMethod("getId").invoke(it) == protectedId }
        RuntimeProperties.remove(onDevice)
        assertEquals(emptyList<String>(), dataset.values().filterNotNull())
        val unlock = dataset.javaClass.getMethod("getAuthentication").invoke(dataset) as IntentSender
        val data = unlock.intent.getParcelableExtra<AutofillDatasetData>(AutoFillContract.EXTRA_AUTOFILL_DATA)!!
        val viewModel = DatasetAuthenticationViewModel(account, manager, GlobalContext.get().get<PasswordsCrypto>())
        viewModel.decryptDataSet(RuntimeEnvironment.getApplication(), data)
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.operationsStatus !is State.Loaded && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(setOf("jane@example.com", "secret1"), viewModel.operationsStatus.value!!.values().map { it.toString() }.toSet())

        runBlocking { manager.lock(account) }
        val locked = fill(loginForm())!!
        assertEquals(emptyList<Any>(), locked.datasets())
        assertNotNull(FillResponse::class.java.getMethod("getAuthentication").invoke(locked))
    }
}
