/*
 * Required argument whose equality, as a data class, covers only name and navType.
 */
package com.jallevo.navigation

import androidx.navigation.NavType

@PublishedApi
internal data class DefaultRequiredArgument<T>(
    override val name: String,
    override val navType: NavType<T>,
) : Argument.Required<T> {
    override fun toString(): String {
        return "Argument.Required(name='$name', nullable=${isNullable()})"
    }
}
