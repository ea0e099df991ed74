package com.jallevo.pass.autofill

import android.app.Application
import android.app.assist.AssistStructure
import android.content.IntentSender
import android.os.CancellationSignal
import android.service.autofill.FillCallback
import android.service.autofill.FillContext
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.SaveCallback
import android.service.autofill.SaveRequest
import android.view.autofill.AutofillValue
import android.os.Looper
import com.jallevo.CommonEntryOptions
import com.jallevo.CredentialsEntryData
import com.jallevo.Options
import com.jallevo.features.MutablePropertyProvider
import com.jallevo.features.MutablePropertyProvider.Companion.set
import com.jallevo.features.PropertyRegistry
import com.jallevo.features.RuntimeProperties
import com.jallevo.pass.AutofillDatasetData
import com.jallevo.pass.DatasetAuthenticationViewModel
import com.jallevo.pass.RequireMasterPassEntryDataOptionsEnabled
import com.jallevo.pass.accounts.AccountKeys
import com.jallevo.utils.State
import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.AutoFillContract
import com.jallevo.pass.AutoFillService
import com.jallevo.pass.DomainSuffixResolver
import com.jallevo.pass.getInstance
import com.jallevo.pass.api.AllEntryPermissions
import com.jallevo.pass.EntryDataSetRule
import com.jallevo.pass.EntryRecord
import com.jallevo.pass.EntryRecordDataSet
import com.jallevo.pass.EntrySaveData
import com.jallevo.pass.PasswordsCrypto
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.invoke
import com.jallevo.pass.autofillModule
import com.jallevo.pass.filterBy
import com.jallevo.pass.invoke
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.time.Clock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * AutoFillService started the way Android starts it, handed the fill and save requests the
 * system builds from a login form of another app: autofillModule's session-scoped
 * UserSessionAutoFillProvider finds the saved entry for that app and the service answers with its
 * dataset; while no account is unlocked it answers with the authentication response; a filled-in
 * form's save request becomes a credential draft for AutoFillSaveActivity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoFillServiceTest {

    private val account = PasswordsAccountEntry(id = 7, name = "ann@example.com", location = 1)
    private var state = AccountState.Unlocked
    private val crypto = PasswordsCrypto.invoke()
    private val keys = crypto.generatePrivateKey().let { AccountKeys(privateKey = it, publicKey = crypto.generatePublicKey(it), inversePrivateKey = it) }
    private var promptPassword = false

    /** The account part, answering as an unlocked (or locked) account. */
    private val accountManager = Proxy.newProxyInstance(
        AccountManager::class.java.classLoader, arrayOf(AccountManager::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getDefaultAccount" -> account
            "getState" -> state
            "getAccountKeys" -> keys
            else -> throw UnsupportedOperationException(method.name)
        }
    } as AccountManager

    private fun record(id: Long, username: String, url: String) = EntryRecord(
        id, Clock.System.now(), Clock.System.now(), false, true, AllEntryPermissions, 1,
        CredentialsEntryData(
            title = "Shop $id", username = username, password = "secret$id", urls = listOf(url),
            options = if (promptPassword) Options(CommonEntryOptions.PROMPT_PASSWORD) else Options.empty(),
        ),
    )

    private val saved get() = listOf(
        record(1, "jane@example.com", "androidapp://com.example.shop"),
        record(2, "joe@example.com", "androidapp://com.example.other"),
    )

    /** The saved entries, filtered by the rule's filters as the entry store does. */
    private val entries = object : DataSetLoader<EntryRecordDataSet, EntryDataSetRule> {
        override fun canLoad(dataSpec: EntryDataSetRule) = true
        override fun defer(dataSpec: EntryDataSetRule) = DataSetLoader.Call.just(
            dataSpec, EntryRecordDataSet(dataSpec, saved.filterBy(dataSpec.filters))
        )
    }

    private val app = startKoin {
        modules(autofillModule, module {
            single<Application> { RuntimeEnvironment.getApplication() }
            single<AccountManager> { accountManager }
            single<DataSetLoader<*, *>> { entries }
            single<PasswordsCrypto> { crypto }
            single<DomainSuffixResolver> { DomainSuffixResolver.getInstance(RuntimeEnvironment.getApplication()) }
        })
    }

    @After
    fun tearDown() = stopKoin()

    private fun <T> callback(type: Class<T>, onSuccess: (Any?) -> Unit): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            when (method.name) {
                "onSuccess" -> onSuccess(args?.firstOrNull())
                "onFailure" -> throw AssertionError("autofill request failed: ${args?.last()}")
            }
            null
        }.let(type::cast)

    private fun fill(structure: AssistStructure): FillResponse? {
        val done = CountDownLatch(1)
        var response: FillResponse? = null
        val iFillCallback = Class.forName("android.service.autofill.IFillCallback")
        val fillCallback = FillCallback::class.java.getDeclaredConstructor(iFillCallback, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(callback(iFillCallback) { response = it as FillResponse?; done.countDown() }, 1)
        val request = FillRequest(1, listOf(FillContext(1, structure, structure.getWindowNodeAt(0).rootViewNode.autofillId!!)), emptyList(), null, 0, null, null)
        Robolectric.buildService(AutoFillService::class.java).create().get()
            .onFillRequest(request, CancellationSignal(), fillCallback)
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return response
    }

    @Suppress("UNCHECKED_CAST")
    private fun FillResponse.datasets() =
        (FillResponse::class.java.getMethod("getDatasets").invoke(this) as List<android.service.autofill.Dataset>?).orEmpty()

    @Test
    fun loginFormOfAnAppGetsTheDatasetOfItsSavedEntry() {
        val response = fill(loginForm())!!
        // the entry datasets carry the entry id; the "select other" footer has none
        val datasets = response.datasets().filter { it.javaClass.getMethod("getId").invoke(it) != null }
        assertEquals(listOf("1"), datasets.map { it.javaClass.getMethod("getId").invoke(it) })
        @Suppress("UNCHECKED_CAST")
        val values = datasets.single().javaClass.getMethod("getFieldValues").invoke(datasets.single()) as List<AutofillValue?>
        assertEquals(setOf("jane@example.com", "secret1"), values.map { it?.textValue.toString() }.toSet())
    }

    @Test
    fun lockedAccountGetsTheAuthenticationResponse() {
        state = AccountState.Locked
        val response = fill(loginForm())!!
        assertEquals(emptyList<Any>(), response.datasets())
        assertNotNull(FillResponse::class.java.getMethod("getAuthentication").invoke(response))
    }

    @Test
    fun saveRequestOfAFilledInFormBecomesACredentialDraft() {
        val done = CountDownLatch(1)
        var sender: IntentSender? = null
        val iSaveCallback = Class.forName("android.service.autofill.ISaveCallback")
        val saveCallback = SaveCallback::class.java.getDeclaredConstructor(iSaveCallback)
            .apply { isAccessible = true }
            .newInstance(callback(iSaveCallback) { sender = it as IntentSender?; done.countDown() })
        val form = loginForm("jane@example.com", "hunter2")
        val request = SaveRequest(arrayListOf(FillContext(1, form, form.getWindowNodeAt(0).rootViewNode.autofillId!!)), null, null)
        Robolectric.buildService(AutoFillService::class.java).create().get().onSaveRequest(request, saveCallback)
        assertTrue(done.await(20, TimeUnit.SECONDS))

        val intent = shadowOf((sender as RoboIntentSender).pendingIntent).savedIntent
        assertEquals(AutoFillContract.COMPONENT_AUTOFILL_SAVE_ACTIVITY, intent.component!!.className)
        assertEquals(
            EntrySaveData.Plaintext.Credential("", setOf("androidapp://com.example.shop"), "hunter2", "jane@example.com"),
            intent.getSerializableExtra(AutoFillContract.EXTRA_DATA),
        )
    }

    @Test
    fun protectedEntryIsFilledOnlyOnceItsDatasetIsUnlocked() {
        val onDevice = MutablePropertyProvider("test").apply { this[RequireMasterPassEntryDataOptionsEnabled] = true }
        RuntimeProperties.add(onDevice, PropertyRegistry.PRIORITY_HIGH)
        try {
            promptPassword = true
            val dataset = fill(loginForm())!!.datasets().first { it.javaClass.getMethod("getId").invoke(it) == "1" }
            assertEquals(emptyList<String>(), dataset.values().filterNotNull())

            // AutoFillResponseActivity's extra, unlocked by its view model
            val sender = dataset.javaClass.getMethod("getAuthentication").invoke(dataset) as RoboIntentSender
            val data = shadowOf(sender.pendingIntent).savedIntent
                .getParcelableExtra<AutofillDatasetData>(AutoFillContract.EXTRA_AUTOFILL_DATA)!!
            val viewModel = DatasetAuthenticationViewModel(account, accountManager, crypto)
            viewModel.decryptDataSet(RuntimeEnvironment.getApplication(), data)
            val deadline = System.currentTimeMillis() + 20_000
            while (viewModel.operationsStatus !is State.Loaded && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val unlocked = viewModel.operationsStatus.value!!
            assertEquals(setOf("jane@example.com", "secret1"), unlocked.values().map { it.toString() }.toSet())
        } finally {
            RuntimeProperties.remove(onDevice)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun android.service.autofill.Dataset.values() =
        (javaClass.getMethod("getFieldValues").invoke(this) as List<AutofillValue?>).map { it?.textValue }
}
