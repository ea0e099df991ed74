package com.jallevo.payments

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.jallevo.GlobalParametersInterceptor
import com.jallevo.networking.endpoint.StaticEndpointProvider
import com.jallevo.account.AccountEntry
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.client.RequestInterceptor
import com.jallevo.networking.location.KnownServiceLocations
import com.jallevo.networking.serialization.Transformer
import com.jallevo.payments.PaymentsSyncWorker.Companion.accountEntry
import com.jallevo.stubs.server.StandInServer
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** DefaultGoogleProductsManager and PaymentsSyncWorker against the stand-in server, with the store stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentsTest {
    private val server = StandInServer().start()
    private val email = "buyer@example.com"
    private val account = server.signedInAccount(email)
    private val accountEntry = AccountEntry(account.first, email, KnownServiceLocations.EU)
    private val store = PlayStoreStandIn()

    /** PaymentsApi as the session's composer makes it: the account's token on every request. */
    private val api: PaymentsApi = run {
        val client = PCloudAPIClient.newClient()
            .endpointProvider(StaticEndpointProvider(Endpoint(server.host, server.port)))
            .addInterceptor(GlobalParametersInterceptor)
            .addInterceptor(RequestInterceptor { _, writer -> writer.writeName("auth").writeValue(account.second) })
            .create()
        val transformer = Transformer.create()
            .apply { GooglePlayProductsManager.typeAdapterFactories.forEach { addTypeAdapterFactory(it) } }
            .build()
        ApiComposer.create().apiClient(client).transformer(transformer).create().compose(PaymentsApi::class.java)
    }

    private fun manager(entry: AccountEntry = accountEntry) =
        DefaultGoogleProductsManager(RuntimeEnvironment.getApplication(), entry, api, store)

    private fun plan(): Any? = server.answer(mapOf("method" to "user/info", "params" to mapOf("auth" to account.second)))["plan"]

    @After
    fun tearDown() = server.close()

    @Test
    fun upgradeListsTheServersPlansAndAPurchaseEndsUnpaidUnlessTheStorePays() = runBlocking {
        val products = manager().getAvailableProducts()
        assertEquals(listOf("passwords_monthly", "passwords_annual"), products.map { it.product.productId })
        assertEquals(PurchaseType.SUBSCRIPTION, products[0].billingData.purchaseType)
        assertFalse(products[0].product.purchased)

        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertThrows(InAppBillingException::class.java) { runBlocking { manager().purchaseProduct(activity, products[0]) } }
        assertEquals(0L, plan())

        store.payNextPurchase()
        val purchase = manager().purchaseProduct(activity, products[0])
        assertEquals("passwords_monthly", purchase.productId)
        assertEquals(130L, plan())
        assertEquals(true, manager().getAllProducts().first { it.product.productId == "passwords_monthly" }.product.purchased)
    }

    @Test
    fun syncWorkerSendsTheStoresPurchaseToTheServer() = runBlocking {
        // A purchase the store holds (pending) but the server never got, tagged with this account.
        val tag = okio.Buffer().writeLong(accountEntry.id()).sha256().hex()
        store.storePurchases += PurchaseData(true, "GPA.0002", "com.jallevo.pass", "passwords_annual", 0L, "token-sync", 2, null, tag, null)
        val params = WorkerParameters(
            UUID.randomUUID(), PaymentsSyncWorker.buildAccountEntryInputData(accountEntry), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), Dispatchers.Default,
            WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), object : WorkerFactory() { override fun createWorker(c: Context, n: String, p: WorkerParameters) = null },
            ProgressUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
            ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
        )
        val worker = PaymentsSyncWorker(manager(params.accountEntry()), RuntimeEnvironment.getApplication(), params)
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertEquals(130L, plan())
    }
}
