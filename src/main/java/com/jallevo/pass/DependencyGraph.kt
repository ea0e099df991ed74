/*
 * Sets up dependency injection and background work for the app. addAllModules loads every feature
 * module into the Koin application in a single modules call. createWorkManagerFactory builds a
 * WorkManager configuration whose workers are created through Koin, then initializes WorkManager
 * with a Context taken from Koin. It therefore needs a Context definition already available in
 * this Koin application.
 */
package com.jallevo.pass

import android.content.Context
import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import androidx.work.WorkManager
import com.jallevo.networkingModule
import com.jallevo.serializationModule
import com.jallevo.networking.endpointsModule
import com.jallevo.pass.accounts.accountsModule
import com.jallevo.pass.accounts.androidAccountsModule
import com.jallevo.payments.paymentsModule
import com.jallevo.payments.paymentsUiModule
import com.jallevo.utils.WorkManagerJobIdRange
import com.jallevo.utils.WorkerFactoryRegistry
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.KoinApplication

fun KoinApplication.addAllModules() {
    modules(
        androidModule,
        networkingModule,
        serializationModule,
        databaseModule,
        endpointsModule,
        deviceInfoModule,
        accountsModule,
        androidAccountsModule,
        biometricUiModule,
        twoFactorUiModule,
        sendFeedbackUiModule,
        accountSetupUIModule,
        homeUiModule,
        suggestionsUIModule,
        settingsUIModule,
        sharesUiModule,
        passwordsCryptoModule,
        entriesModule,
        userStorageModule,
        entriesDataSetModule,
        preferencesModule,
        autofillModule,
        autoFillUIModule,
        globalSettingsModule,
        subscriptionsModule,
        paymentsUiModule,
        paymentsModule,
        inAppUpdateModule,
        pCloudSessionModule,
        sharesModule,
        contactsModule,
        contactsDataSetModule,
        entrySharesDataSetModule,
        inAppReviewModule
    )
}

fun KoinApplication.createWorkManagerFactory() {
    val configuration = Configuration.Builder().apply {
        // Keeps the JobScheduler job ids that WorkManager uses inside the shared
        // WorkManagerJobIdRange bounds, both ends included.
        setJobSchedulerJobIdRange(
            WorkManagerJobIdRange.start,
            WorkManagerJobIdRange.endInclusive
        )
        setWorkerFactory(
                DelegatingWorkerFactory().apply {
                    // The Koin factory is added to the shared registry, and WorkManager then asks
                    // the registry to create each worker.
                    WorkerFactoryRegistry.plusAssign(KoinWorkerFactory())
                    addFactory(WorkerFactoryRegistry)
                }
        )
    }.build()

    // WorkManager.initialize may only run once per process; a second call throws
    // IllegalStateException.
    WorkManager.initialize(koin.get<Context>(), configuration)
}
