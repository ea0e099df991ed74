/*
 * Gathers key/value pairs from separately registered Koin providers into one map. Each provider is
 * resolved from the root scope as a Pair the first time elements() is called, and the resulting
 * map is then cached. A duplicate key raises DefinitionOverrideException.
 */
package com.jallevo

import org.koin.core.error.DefinitionOverrideException
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import kotlin.reflect.KClass

class MultiBinding<K : Any, V : Any> constructor(
        scope: Scope,
        private val keyType: KClass<in K>,
        private val valueType: KClass<in V>,
        private val qualifier: Qualifier? = null) {

        // A root single first asked for from a session scope is given that scope (Koin 4): the providers live in the root.
        @OptIn(org.koin.core.annotation.KoinInternalApi::class)
        private val scope: Scope = scope.getKoin().scopeRegistry.rootScope

        init {
            this.scope.checkIsRoot()
        }

        private var instances: Map<K, V>? = null
        /**
         * Once this is true, later elements() calls return the cached map, so providers added
         * after the first call are left out.
         */
        private var resolved = false

        private var providers = mutableSetOf<Qualifier>()

        fun addProvider(qualifier: Qualifier) {
            providers.add(qualifier)
        }

        fun elements(): Map<K, V> = synchronized(this) {
            if (!resolved) {
                instances = mutableMapOf<K, V>().apply {
                    providers.forEach {
                        val (key, value) = scope.get<Pair<K, V>>(qualifier = it)
                        // putIfAbsent returns the value already bound to the key, so if two
                        // providers both yield the key "a", resolution throws.
                        putIfAbsent(key, value)?.run {
                            throw DefinitionOverrideException(
                                "Multibinding Error: " +
                                    "com.jallevo.MultiBinding<${keyType.getFullName()},${valueType.getFullName()}>${qualifier?.value?.let { ":$it" } ?: ""}" +
                                    "Cannot assign value:`$value` to key: `$key`, already bound to `$this`."
                            )
                        }
                    }
                }
                resolved = true
            }
            instances!!

        }
    }
