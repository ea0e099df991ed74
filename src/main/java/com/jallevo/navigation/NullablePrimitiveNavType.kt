/*
 * Wraps a non-null primitive NavType so that its arguments may be null. A key missing from the
 * Bundle and the text "null" both stand for null, and every non-null value goes through the
 * wrapped type.
 */
package com.jallevo.navigation

import android.os.Bundle

import androidx.navigation.NavType

internal abstract class NullablePrimitiveNavType<T>(
    val nonNullNavType: NavType<T>
) : NavType<T?>(isNullableAllowed = true) {

    override fun get(bundle: Bundle, key: String): T? {
        return if (bundle.containsKey(key)) {
            nonNullNavType[bundle, key]
        } else {
            null
        }
    }

    override fun parseValue(value: String): T? {
        return if (value != "null") {
            nonNullNavType.parseValue(value)
        } else {
            null
        }
    }

    /**
     * Null writes nothing, so a later get finds the key missing and returns null.
     */
    override fun put(bundle: Bundle, key: String, value: T?) {
        if (value != null) {
            nonNullNavType.put(bundle, key, value)
        }
    }

    override fun serializeAsValue(value: T?): String {
        return if (value != null) {
            nonNullNavType.serializeAsValue(value)
        } else {
            "null"
        }
    }
}
