/*
 * Koin module providing one app-wide InAppUpdateController and, inside each AccountSession scope,
 * an InstallUpdateSuggestion.Provider whose two dependencies Koin resolves.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.features.PropertyProvider
import com.jallevo.features.RuntimeProperties
import com.jallevo.inappupdate.DefaultInAppUpdateConfig
import com.jallevo.inappupdate.InAppUpdateController
import com.jallevo.inappupdate.InstallUpdateSuggestion
import com.jallevo.pass.accounts.AccountSession
import org.koin.dsl.module

val inAppUpdateModule = module {
    single {
        InAppUpdateController(
            get<Context>(),
            1082001,
            PropertyProvider.get(RuntimeProperties, DefaultInAppUpdateConfig)
        ) { }
    }
    scope(AccountSession) {
        // scoped gives one provider per account session, reused within it.
        scoped {
            InstallUpdateSuggestion.Provider(get(), get())
        }
    }
}
