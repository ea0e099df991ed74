package com.jallevo

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

/**
 * Adds [initializer] to the set of `(T) -> Unit` initializers kept under the type qualifier of
 * [T]; the owner of [T] runs each of them on the instance it creates.
 */
inline fun <reified T : Any> Module.registerInitializer(noinline initializer: Scope.(T) -> Unit) {
    intoSet<(T) -> Unit>(TypeQualifier(T::class)) {
        val scope = this
        val init: (T) -> Unit = { target -> initializer(scope, target) }
        init
    }
}
