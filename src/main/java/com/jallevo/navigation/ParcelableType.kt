/*
 * Carries Parcelable navigation arguments: a Bundle stores them directly, while route strings
 * carry them as URL-safe Base64 of Parcel bytes. serializeAsValue writes the object into a pooled
 * Parcel and encodes the marshalled bytes, and parseValue reverses those steps. Both map null to
 * the text "null". Equality and hashing cover the class and the nullability flag, so instances
 * built with the same class and flag count as one argument type.
 */
package com.jallevo.navigation

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.navigation.NavType

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * NavType implementation for Parcelable arguments.
 *
 * @param type the class of the parcelable
 * @param isNullableAllowed this is needed to configure NavType.isNullableAllowed
 * @see NavType.Companion.ParcelableType parcelableType for usages
 */
@OptIn(ExperimentalEncodingApi::class)
internal class ParcelableType<D : Parcelable>(
    private val type: Class<D>,
    isNullableAllowed: Boolean
) : NavType<D?>(isNullableAllowed = isNullableAllowed) {

    init {
        // Fails with IllegalArgumentException at construction when type does not implement
        // Parcelable.
        require(Parcelable::class.java.isAssignableFrom(type)) {
            "$type does not implement Parcelable."
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.jallevo.navigation.ParcelableType<*>) return false
        if (name != other.name) return false
        if (type != other.type) return false
        return isNullableAllowed == other.isNullableAllowed
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + isNullableAllowed.hashCode()
        return result
    }

    override val name: String
        get() = type.name

    override operator fun get(bundle: Bundle, key: String): D? {
        // Android 13 and later read with the class-typed overload; earlier versions use the
        // deprecated untyped call.
        return if (SDK_INT >= VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, type)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(key)
        }
    }

    override fun parseValue(value: String): D? {
        if (value == "null") {
            return null
        }
        val decodedBytes: ByteArray = Base64.UrlSafe.decode(value)
        val parcel: Parcel = Parcel.obtain()
        try {
            parcel.unmarshall(decodedBytes, 0, decodedBytes.size)
            // Rewinds after unmarshall so that reading starts at the first byte instead of where
            // the copied data ends.
            parcel.setDataPosition(0)
            return (if (SDK_INT >= VERSION_CODES.TIRAMISU) parcel.readParcelable(
                type.classLoader,
                type
            ) else @Suppress("DEPRECATION") parcel.readParcelable(type.classLoader))
        } finally {
            // Returns the Parcel to the pool even when decoding or reading throws.
            parcel.recycle()
        }
    }

    override fun put(bundle: Bundle, key: String, value: D?) {
        // Throws ClassCastException when a non-null value is not an instance of type; null passes
        // this check.
        type.cast(value)
        bundle.putParcelable(key, value)
    }

    override fun serializeAsValue(value: D?): String {
        if (value == null) {
            return "null"
        }
        val parcel: Parcel = Parcel.obtain()
        val bytes: ByteArray
        try {
            parcel.writeParcelable(value, 0)
            bytes = parcel.marshall()
        } finally {
            parcel.recycle()
        }
        return Base64.UrlSafe.encode(bytes)
    }
}
