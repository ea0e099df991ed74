/*
 * Builds required and optional arguments after checking that a nullable Kotlin type is paired with
 * a NavType that allows null, converts between the two kinds, and reads or writes values in a
 * Bundle. The factories use reified T, so `null is T` tells whether T is nullable at the call
 * site. read and write branch on the sealed kind.
 */
@file:JvmName("ArgumentKt")

package com.jallevo.navigation

import android.os.Bundle
import androidx.navigation.NavType

inline fun <reified T: Any?> Argument(name: String, navType: NavType<T>): Argument.Required<T> {
    requireNullabilityMatch(T::class.java, null is T, navType)
    return DefaultRequiredArgument(name, navType)
}

/**
 * The forms in which the screens declare a required argument; requiredArgumentOf resolves the
 * NavType from T.
 */
inline fun <reified T: Any?> requiredArgument(name: String, navType: NavType<T>): Argument.Required<T> =
    Argument(name, navType)

inline fun <reified T: Any?> required(name: String, navType: NavType<T>): Argument.Required<T> =
    Argument(name, navType)

/**
 * Throws IllegalArgumentException when resolveNavType finds no NavType for T.
 */
inline fun <reified T: Any?> requiredArgumentOf(name: String): Argument.Required<T> =
    Argument(name, requireNotNull(resolveNavType<T>()) { "No NavType for ${T::class.java.name}." })

inline fun <reified T: Any?> OptionalArgument(name: String, navType: NavType<T>): Argument.Optional<T> {
    requireNullabilityMatch(T::class.java, null is T, navType)
    return DefaultOptionalArgument(name, navType)
}

inline fun <reified T: Any?> OptionalArgument(
    name: String,
    navType: NavType<T?>,
    defaultValue: T?
): Argument.Optional<T?> {
    requireNullabilityMatch(T::class.java, null is T, navType)
    return DefaultOptionalArgument(name, navType, defaultValue)
}

fun <T : Any?> Argument<T>.isNullable(): Boolean {
    return navType.isNullableAllowed
}

val Argument<*>.isRequired: Boolean
    get() = this is Argument.Required

/**
 * Converting an optional argument drops its default value; only name and navType carry over, and
 * the nullability check runs again.
 */
inline fun <reified T : Any?> Argument<T?>.asRequired(): Argument.Required<T?> = when (this) {
    is Argument.Optional -> {
        Argument(name = this.name, navType = this.navType)
    }

    is Argument.Required -> {
        this
    }
}

inline fun <reified T : Any?> Argument<T?>.asOptional(): Argument.Optional<T?> = when (this) {
    is Argument.Required -> {
        OptionalArgument<T?>(name = this.name, navType = this.navType)
    }

    is Argument.Optional -> {
        this
    }
}

/**
 * Returns this instance only when it is already optional with an equal default. Otherwise it
 * builds a new optional argument with value as its default, so a required argument always yields a
 * new instance.
 */
inline fun <reified T : Any?> Argument<T?>.asOptional(value: T?): Argument.Optional<T?> =
    if (!isRequired && (this as Argument.Optional<T?>).hasDefaultValue && this.defaultValue == value)
        this
    else
        OptionalArgument(name = this.name, navType = this.navType, defaultValue = value)

fun <T : Any?> requireNullabilityMatch(type: Class<*>, typeIsNullable: Boolean, navType: NavType<T>) {
    // A non-nullable T always passes; a nullable T passes only when navType.isNullableAllowed.
    require(!typeIsNullable || navType.isNullableAllowed) {
        "Nullable type ${type.name} cannot be associated with NavType $navType not allowing null values."
    }
}


internal fun <T : Any?> Argument<T>.read(bundle: Bundle): T? {
    val value = navType[bundle, this.name]
    return when (this) {
        is Argument.Required -> value.also { checkValueNullability(this, it) }
        is Argument.Optional -> value ?: if (isNullable()) null else defaultValue
    }
}

internal fun <T : Any?> Argument<T>.write(bundle: Bundle, value: T) {
    when (this) {
        is Argument.Required -> navType.put(bundle, this.name, value)
        is Argument.Optional -> value?.also { navType.put(bundle, this.name, it) }
            ?: check(isNullable()) {
                "Cannot write a null value to non-null argument $this."
            }
    }
}

private fun <T : Any?> checkValueNullability(argument: Argument.Required<T>, result: T?) {
    check(result != null || argument.isNullable()) {
        "NavType[${argument.navType}] returned a null value for the non-null $argument."
    }
}
