package com.jallevo.payments

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.jallevo.account.AccountEntry
import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.autofill.signedInAccount
import com.jallevo.pass.getOrCreatePCloudSessionScope
import com.jallevo.pass.getPCloudSession
import com.jallevo.payments.PaymentsSyncWorker.Companion.enqueuePaymentsSyncWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * PaymentsSyncWorker under the WorkManager the program's start sets up (createWorkManagerFactory: its Koin worker
 * factory), enqueued for a signed-in account: the worker finds the account's session and sends the purchase the
 * store holds to the server.
 */
class PaymentsSyncWorkerTest : ProgramActivityTest() {

    @Test
    fun workManagerRunsTheSyncWorkerWhichSendsTheStoresPurchaseToTheServer() {
        // Robolectric leaves the application's process name empty once the manifest's <application> holds a
        // <meta-data>; WorkManager would take this for a secondary process and never run the worker.
        RuntimeEnvironment.getApplication().applicationInfo.processName = RuntimeEnvironment.getApplication().packageName
        val (manager, account) = signedInAccount(server, "sync@example.com")
        val entry = runBlocking { GlobalContext.get().getOrCreatePCloudSessionScope(manager.getPCloudSession(account)).get<AccountEntry>() }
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
        val token = runBlocking { manager.getPasswordsAccessToken(account) }
        assertEquals(130L, server.answer(mapOf("method" to "user/info", "params" to mapOf("auth" to token)))["plan"])
    }
}
