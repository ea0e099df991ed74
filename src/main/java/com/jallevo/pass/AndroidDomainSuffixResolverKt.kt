/*
 * Holds one process-wide DomainSuffixResolver, built lazily with double-checked locking from the
 * first Context passed in; later contexts are ignored.
 */
@file:JvmName("AndroidDomainSuffixResolverKt")

package com.jallevo.pass

import android.content.Context

@Volatile
private var instance: DomainSuffixResolver? = null
private val lock = Any()

fun DomainSuffixResolver.Companion.getInstance(context: Context): DomainSuffixResolver {
    if(instance == null) {
        synchronized(lock) {
            if (instance == null) {
                instance = AndroidDomainSuffixResolver(context)
            }
        }
    }

    return instance!!
}
