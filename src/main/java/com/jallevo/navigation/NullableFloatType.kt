/*
 * Nullable Float argument type named floatOrNull, delegating non-null values to NavType.FloatType.
 */
package com.jallevo.navigation

import androidx.navigation.NavType

internal object NullableFloatType : NullablePrimitiveNavType<Float>(NavType.FloatType) {

    override val name: String = "floatOrNull"
}
