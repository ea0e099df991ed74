/*
 * Wraps another NavType and forwards reading, writing, parsing and serializing to it, while the
 * wrapper itself is built with isNullableAllowed = false. Equality and hashing depend only on the
 * delegate, so two wrappers around equal delegates compare equal.
 */
package com.jallevo.navigation

import android.os.Bundle
import androidx.navigation.NavType

/**
 * A [NavType] that does not allow nullable values.
 *
 * @property delegate Delegate for the actual parsing handling.
 */
private class NonNullNavType<T>(
    private val delegate: NavType<T>,
) : NavType<T>(isNullableAllowed = false) {

    /**
     * The name is taken from the delegate, so the wrapper carries the same name as the type it
     * wraps.
     */
    override val name: String
        get() = delegate.name

    override fun get(
        bundle: Bundle,
        key: String,
    ): T? = delegate[bundle, key]

    override fun parseValue(value: String): T = delegate.parseValue(value)

    override fun parseValue(value: String, previousValue: T): T = delegate.parseValue(value, previousValue)

    override fun put(
        bundle: Bundle,
        key: String,
        value: T,
    ): Unit = delegate.put(bundle, key, value)

    override fun serializeAsValue(value: T): String = delegate.serializeAsValue(value)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NonNullNavType<*>) return false

        if (delegate != other.delegate) return false

        return true
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }
}
