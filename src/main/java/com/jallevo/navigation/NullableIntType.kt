/*
 * Nullable Int argument type named integerOrNull, delegating non-null values to NavType.IntType.
 */
package com.jallevo.navigation

import androidx.navigation.NavType

internal object NullableIntType : NullablePrimitiveNavType<Int>(NavType.IntType) {

    override val name: String = "integerOrNull"

}
