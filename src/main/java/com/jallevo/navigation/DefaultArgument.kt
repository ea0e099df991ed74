/*
 * Describes one navigation argument. It reads and writes the value in a Bundle through its
 * NavType, and turns a value into URL text with the given stringify function.
 */
package com.jallevo.navigation

import android.os.Bundle
import androidx.navigation.NavType

internal data class DefaultArgument<T>(
        override val name: String,
        override val navType: NavType<T>,
        override val default: T,
        override val nullable: Boolean,
        override val required: Boolean = false,
        private val stringify: (T) -> String)
    : Argument<T> {

    override fun read(bundle: Bundle): T {
        if (required && !bundle.keySet().contains(name)) {
            throw IllegalArgumentException("Argument \"${name}\" is required.")
        }
        // A required name missing from the bundle fails first. Otherwise, when the NavType gives
        // null, the raw Bundle entry is cast to T.
        return navType[bundle, name] ?: bundle[name] as T
    }

    override fun write(bundle: Bundle, value: T) {
        navType.put(bundle, name, value)
    }

    internal fun toUrlParameter(value: Any?): String {
        return stringify.invoke(value as T)
    }
}
