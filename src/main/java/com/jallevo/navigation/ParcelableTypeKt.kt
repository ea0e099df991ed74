@file:JvmName("ParcelableTypeKt")

package com.jallevo.navigation

import android.os.Parcelable

import androidx.navigation.NavType

import java.util.concurrent.ConcurrentHashMap

private val parcelableTypesCache = ConcurrentHashMap<Class<*>, NavType<*>>()

@Suppress("UNCHECKED_CAST")
fun <T : Parcelable?> NavType.Companion.ParcelableType(
    clazz: Class<T>,
    isNullableAllowed: Boolean
): NavType<T> {
    return parcelableTypesCache.computeIfAbsent(clazz) { type ->
            com.jallevo.navigation.ParcelableType(type as Class<Parcelable>, isNullableAllowed)
    } as NavType<T>
}

inline fun <reified T : Parcelable> NavType.Companion.ParcelableType(): NavType<T> {
    return this.ParcelableType(T::class.java, isNullableAllowed = false)
}
