/*
 * Wires the payments feature into Koin. It registers the products manager's type adapter
 * factories, hooks a sync-work initializer onto account state changes, builds the sync worker, and
 * provides a per-session products manager.
 */
package com.jallevo.payments

import android.content.Context
import androidx.work.WorkerParameters
import com.jallevo.registerInitializer
import com.jallevo.registerTypeAdapterFactory
import com.jallevo.pass.PCloudSession
import com.jallevo.pass.accounts.AccountManager
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import org.koin.dsl.module
import com.jallevo.account.AccountEntry
import com.jallevo.networking.api.ApiComposer

val paymentsModule: Module = module {
    GooglePlayProductsManager.typeAdapterFactories
            .forEach {
                registerTypeAdapterFactory(it)
            }

    // Schedules payment sync work whenever the account state changes.
    registerInitializer<AccountManager> { accountManager ->
        accountManager.addOnAccountStateChangedListener(PaymentSyncWorkerInitializer(get(), accountManager))
    }

    // The account entry comes from the worker's own parameters, so each sync job's products
    // manager targets the account that job was enqueued for.
    worker { parameters ->
        val params = parameters.get<WorkerParameters>()
        PaymentsSyncWorker(
                paymentsManager = AsyncSessionGooglePlayProductsManager(
                        accountManager = get(),
                        targetPCloudEntry = with(PaymentsSyncWorker) { params.accountEntry() },
                        koin = getKoin()),
                appContext = get(),
                params = params)
    }

    // Gives each PCloudSession scope its own GooglePlayProductsManager, resolving Context,
    // ApiComposer and AccountEntry through that scope.
    scope<PCloudSession> {
        scoped { GooglePlayProductsManager(get<Context>(), get<ApiComposer>(), get<AccountEntry>()) }
    }
}
