/*
 * Optional argument that may carry a default; a private sentinel separates "no default" from a
 * default of null, and reading defaultValue without one throws IllegalStateException.
 */
package com.jallevo.navigation

import androidx.navigation.NavType

@PublishedApi
internal data class DefaultOptionalArgument<T>(
    override val name: String,
    override val navType: NavType<T>,
    private val value: Any? = NoDefaultValue,
) : Argument.Optional<T> {

    companion object {
        // Marker for an argument created without a default value.
        private val NoDefaultValue = Any()
    }

    /**
     * Identity test against the sentinel, so passing null as value still counts as having a
     * default.
     */
    override val hasDefaultValue: Boolean = value !== NoDefaultValue

    @Suppress("UNCHECKED_CAST")
    override val defaultValue: T
        get() {
            check(hasDefaultValue) {
                "No default value supplied."
            }
            return value as T
        }

    override fun toString(): String {
        val default = if (hasDefaultValue) ", default=$defaultValue" else ""
        return "Argument.Optional(name='$name', navType=$navType$default)"
    }
}
