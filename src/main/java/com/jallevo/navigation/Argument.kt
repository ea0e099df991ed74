/*
 * A named, NavType-typed navigation argument that is either required or optional; optional ones
 * may carry a default.
 */
package com.jallevo.navigation

import androidx.navigation.NavType

sealed interface Argument<T : Any?> {
    val name: String
    val navType: NavType<T>

    sealed interface Required<T : Any?> : Argument<T>
    sealed interface Optional<T : Any?> : Argument<T> {
        val hasDefaultValue: Boolean
        val defaultValue: T?
    }
}
