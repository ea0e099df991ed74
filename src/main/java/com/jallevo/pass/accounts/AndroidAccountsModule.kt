/*
 * Koin wiring for password account storage. One mutable storage singleton is also served as the
 * read-only AccountStorage. It also binds the device language and registers a biometric auth
 * factory through intoSet.
 */
package com.jallevo.pass.accounts

import android.app.Application

import com.jallevo.ComputationLooper
import com.jallevo.account.AccountStorage
import com.jallevo.account.ExternalAuthOperation
import com.jallevo.account.MutableAccountStorage
import com.jallevo.account.SystemAccountStorage
import com.jallevo.biometric.BiometricAuthentication
import com.jallevo.intoSet

import org.koin.core.module.Module
import org.koin.dsl.module

private const val BIOMETRIC_KEY_ALIAS = "android_biometric_key"

val androidAccountsModule: Module = module {
    single<MutableAccountStorage<PasswordsAccountEntry>> {
        SystemAccountStorage(
            get<Application>(),
            PasswordsAccountEntry.dataAdapter,
            AccountEntrySchema,
            ComputationLooper.computationHandler()
        )
    }

    // A factory, so the first locale's language is read again on each lookup.
    factory<String>(DeviceLanguage) {
        get<Application>().resources.configuration.locales[0].language
    }

    // Returns the same singleton as the mutable binding, so readers and writers share one
    // instance.
    single<AccountStorage<PasswordsAccountEntry>> { get<MutableAccountStorage<PasswordsAccountEntry>>() }

    intoSet<ExternalAuthOperation.Factory<PasswordsAccountEntry>> {
        BiometricAuthentication.OperationsFactory(PasswordsAccountEntry::getKeyAlias)
    }
}

/**
 * For example, id "a1" gives "android_biometric_key_a1".
 */
private fun PasswordsAccountEntry.getKeyAlias() = "${BIOMETRIC_KEY_ALIAS}_${id}"
