/*
 * Registers the app shortcut manager as a single Koin instance, built from injected dependencies.
 */
package com.jallevo.pass

import org.koin.dsl.module

val ShortcutsModule = module {
    single<AppShortcutManager> {
        ReleaseShortcutManager(context = get(), accountManager = get())
    }
}
