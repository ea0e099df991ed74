package com.jallevo.pass

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

public val passwordsCryptoModule: Module = module {
    // A factory, so every lookup builds a fresh, thread-safe wrapped instance.
    factory<PasswordsCrypto> { createPasswordsCrypto() }
    // Provides a lookup function that resolves the crypto instance on each call, from the scope of
    // whoever asked for it (a single would keep the first asker's account session, closed at logout)
    factory<() -> PasswordsCrypto> { { getPasswordsCrypto(this) } }
}

private fun createPasswordsCrypto(): PasswordsCrypto {
    return PasswordsCrypto.invoke().threadSafe()
}

private fun getPasswordsCrypto(scope: Scope): PasswordsCrypto {
    return scope.get<PasswordsCrypto>()
}
