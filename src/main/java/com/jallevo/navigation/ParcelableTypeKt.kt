/*
 * Builds Parcelable NavTypes through a process-wide cache, so each pair of class and nullability
 * flag yields one shared instance.
 */
@file:JvmName("ParcelableTypeKt")

package com.jallevo.navigation

import android.os.Parcelable

import androidx.navigation.NavType

import java.util.concurrent.ConcurrentHashMap

private val parcelableTypesCache = ConcurrentHashMap<Pair<Class<*>, Boolean>, NavType<*>>()

@Suppress("UNCHECKED_CAST")
fun <T : Parcelable?> NavType.Companion.ParcelableType(
    clazz: Class<T>,
    isNullableAllowed: Boolean
): NavType<T> {
    // computeIfAbsent creates the type at most once per key, even when threads race.
    return parcelableTypesCache.computeIfAbsent(clazz to isNullableAllowed) { key ->
            com.jallevo.navigation.ParcelableType(key.first as Class<Parcelable>, key.second)
    } as NavType<T>
}

inline fun <reified T : Parcelable> NavType.Companion.ParcelableType(): NavType<T> {
    // The reified form always builds a non-nullable type.
    return this.ParcelableType(T::class.java, isNullableAllowed = false)
}
