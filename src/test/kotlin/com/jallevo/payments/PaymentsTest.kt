package com.jallevo.payments

import android.app.Activity
import android.app.Application
import com.jallevo.GlobalParametersInterceptor
import com.jallevo.networking.endpoint.StaticEndpointProvider
import com.jallevo.account.AccountEntry
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.client.RequestInterceptor
import com.jallevo.networking.location.KnownServiceLocations
import com.jallevo.networking.serialization.Transformer
import com.jallevo.stubs.server.StandInServer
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

/** DefaultGoogleProductsManager against the stand-in server, with the store stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentsTest {
    private val server = StandInServer().start()
    private val email = "buyer@example.com"
    /**
     * A pair: first is used as the account id, second as the auth token.
     */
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

    /**
     * A raw user/info call with the token; the plan field shows whether the server recorded a
     * purchase.
     */
    private fun plan(): Any? = server.answer(mapOf("method" to "user/info", "params" to mapOf("auth" to account.second)))["plan"]

    @After
    fun tearDown() = server.close()

    @Test
    fun upgradeListsTheServersPlansAndAPurchaseEndsUnpaidUnlessTheStorePays() = runBlocking {
        val products = manager().getAvailableProducts()
        // Both plans come back, monthly first, and the first is a subscription not yet purchased.
        assertEquals(listOf("passwords_monthly", "passwords_annual"), products.map { it.product.productId })
        assertEquals(PurchaseType.SUBSCRIPTION, products[0].billingData.purchaseType)
        assertFalse(products[0].product.purchased)

        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Until the store is told to pay, purchaseProduct throws InAppBillingException and the
        // plan stays 0.
        assertThrows(InAppBillingException::class.java) { runBlocking { manager().purchaseProduct(activity, products[0]) } }
        assertEquals(0L, plan())

        // Only the next purchase is paid. After it the server's plan changes from 0 to 130, and a
        // new manager lists the monthly product as purchased.
        store.payNextPurchase()
        val purchase = manager().purchaseProduct(activity, products[0])
        assertEquals("passwords_monthly", purchase.productId)
        assertEquals(130L, plan())
        assertEquals(true, manager().getAllProducts().first { it.product.productId == "passwords_monthly" }.product.purchased)
    }
}
