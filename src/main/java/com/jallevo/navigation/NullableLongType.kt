/*
 * Nullable Long argument type named longOrNull, delegating non-null values to NavType.LongType.
 */
package com.jallevo.navigation

import androidx.navigation.NavType

internal object NullableLongType : NullablePrimitiveNavType<Long>(NavType.LongType) {

    override val name: String = "longOrNull"

}
