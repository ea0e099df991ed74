/*
 * Builds Serializable NavTypes through a process-wide cache keyed by class and nullability flag,
 * returning one shared instance per pair. The reified form always asks for a non-nullable type.
 */
@file:JvmName("SerializableTypeKt")

package com.jallevo.navigation

import androidx.navigation.NavType

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

private val serializableTypesCache = ConcurrentHashMap<Pair<Class<*>, Boolean>, NavType<*>>()

@Suppress("UNCHECKED_CAST")
fun <T : Serializable?> NavType.Companion.SerializableType(
    clazz: Class<T>,
    isNullableAllowed: Boolean
): NavType<T> {
    // The lambda takes isNullableAllowed from the call's parameter, which always equals the second
    // half of the key.
    return serializableTypesCache.computeIfAbsent(clazz to isNullableAllowed) { (type, _) ->
            com.jallevo.navigation.SerializableType(type as Class<Serializable>, isNullableAllowed)
    } as NavType<T>
}

inline fun <reified T : Serializable> NavType.Companion.SerializableType(): NavType<T> {
    return this.SerializableType(T::class.java, isNullableAllowed = false)
}
