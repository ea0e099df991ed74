/*
 * A nullable-primitive nav type over BoolType whose name is booleanOrNull.
 */
package com.jallevo.navigation

import androidx.navigation.NavType

internal object NullableBoolType : NullablePrimitiveNavType<Boolean>(NavType.BoolType) {

    override val name: String
        get() = "booleanOrNull"
}
