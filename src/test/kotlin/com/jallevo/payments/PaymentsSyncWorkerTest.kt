package com.jallevo.payments

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.jallevo.account.AccountEntry
import com.jallevo.pass.FirebaseCrashlyticsStandIn
import com.jallevo.pass.StandInAccounts
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.createWorkManagerFactory
import com.jallevo.pass.getOrCreatePCloudSessionScope
import com.jallevo.pass.getPCloudSession
import com.jallevo.pass.startProgramKoin
import com.jallevo.payments.PaymentsSyncWorker.Companion.enqueuePaymentsSyncWorker
import com.jallevo.stubs.server.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * PaymentsSyncWorker under WorkManager as the program sets it up (createWorkManagerFactory: its Koin
 * worker factory) and enqueues it: the worker finds the account's session and sends the purchase the
 * store holds to the server. The session's products manager asks the store stand-in instead of Play.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [FirebaseCrashlyticsStandIn::class])
class PaymentsSyncWorkerTest {
    private val server = StandInServer().start()
    private val store = PlayStoreStandIn()

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    @Test
    fun workManagerRunsTheSyncWorkerWhichSendsTheStoresPurchaseToTheServer() {
        // The device is online (WorkManager waits for a validated network before the worker runs).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // Robolectric leaves the application's process name empty once the manifest's <application> holds a
        // <meta-data>; WorkManager would take this for a secondary process and never run the worker.
        RuntimeEnvironment.getApplication().applicationInfo.processName = RuntimeEnvironment.getApplication().packageName
        System.setProperty("pass.endpoint", "${server.host}:${server.port}")
        val account = StandInAccounts(server).signUp("sync@example.com")
        val koin = startProgramKoin()
        store.install()
        GlobalContext.getKoinApplicationOrNull()!!.createWorkManagerFactory()
        val manager = koin.get<AccountManager>()
        val entry = runBlocking {
            val passwordsAccount = manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true)
            koin.getOrCreatePCloudSessionScope(manager.getPCloudSession(passwordsAccount)).get<AccountEntry>()
        }
        // A purchase the store holds (pending) but the server never got, tagged with this account.
        val tag = okio.Buffer().writeLong(entry.id()).sha256().hex()
        store.storePurchases += PurchaseData(true, "GPA.0002", "com.jallevo.pass", "passwords_annual", 0L, "token-sync", 2, null, tag, null)

        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        runBlocking { workManager.enqueuePaymentsSyncWorker(entry) }
        var state: WorkInfo.State? = null
        repeat(300) {
            state = workManager.getWorkInfosByTag(PaymentsSyncWorker::class.java.name).get().singleOrNull()?.state
            if (state?.isFinished == true) return@repeat
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        assertEquals(130L, server.answer(mapOf("method" to "user/info", "params" to mapOf("auth" to account.token)))["plan"])
    }
}
