/*
 * Extension functions on NavType.Companion pick either the nullable wrapper or the stock primitive
 * NavType from the reified type argument. Extension properties make the package's nullable objects
 * available to callers outside it.
 */
@file:JvmName("NullablePrimitiveNavTypesKt")

package com.jallevo.navigation

import androidx.navigation.NavType

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Int?> NavType.Companion.IntType(): NavType<T> {
    // For IntType<Int?>(), the check null is T holds and the nullable wrapper is returned; for
    // IntType<Int>(), the stock IntType is returned. The cast only relabels the generic type.
    return (if (null is T) this.NullableIntType else NavType.IntType) as NavType<T>
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Long?> NavType.Companion.LongType(): NavType<T> {
    return (if (null is T) this.NullableLongType else NavType.LongType) as NavType<T>
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Float?> NavType.Companion.FloatType(): NavType<T> {
    return (if (null is T) this.NullableFloatType else NavType.FloatType) as NavType<T>
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Boolean?> NavType.Companion.BooleanType(): NavType<T> {
    return (if (null is T) this.NullableBoolType else NavType.BoolType) as NavType<T>
}

val NavType.Companion.NullableIntType: NavType<Int?>
    get() = com.jallevo.navigation.NullableIntType

val NavType.Companion.NullableLongType: NavType<Long?>
    get() = com.jallevo.navigation.NullableLongType

val NavType.Companion.NullableFloatType: NavType<Float?>
    get() = com.jallevo.navigation.NullableFloatType

val NavType.Companion.NullableBoolType: NavType<Boolean?>
    get() = com.jallevo.navigation.NullableBoolType
