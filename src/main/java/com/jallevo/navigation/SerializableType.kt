/*
 * Carries Serializable navigation arguments: a Bundle stores them through putSerializable, and
 * route strings carry them as URL-safe Base64 of a Parcel holding the serialized object.
 * parseValue decodes and reads back those bytes. It uses the typed Parcel read on Android 13 and
 * later, and readSerializableOfType before that. readSerializableOfType deserializes by hand and
 * refuses a root class that is not assignable to type. Null maps to the text "null" in both
 * directions.
 */
package com.jallevo.navigation

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Parcel

import androidx.navigation.NavType

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.io.Serializable

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * NavType implementation for Serializable arguments.
 *
 * @param type the class that implements Serializable
 * @param isNullableAllowed this is needed to configure NavType.isNullableAllowed
 * @see NavType.Companion.SerializableType serializableType for usages
 */
@OptIn(ExperimentalEncodingApi::class)
internal class SerializableType<D : Serializable>(
    private val type: Class<D>,
    isNullableAllowed: Boolean
) : NavType<D?>(isNullableAllowed = isNullableAllowed) {

    init {
        // Fails with IllegalArgumentException at construction when type does not implement
        // Serializable.
        require(Serializable::class.java.isAssignableFrom(type)) {
            "$type does not implement Serializable."
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.jallevo.navigation.SerializableType<*>) return false
        if (type != other.type) return false
        if (name != other.name) return false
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

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override operator fun get(bundle: Bundle, key: String): D? {
        // Android 13 and later use the typed lookup; earlier versions use the untyped call with an
        // unchecked cast.
        return if (SDK_INT >= VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(key, type)
        } else {
            bundle.getSerializable(key) as D?
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun parseValue(value: String): D? {
        // The text "null" is exactly what serializeAsValue emits for a null value.
        if (value == "null") {
            return null
        }
        val decodedBytes: ByteArray = Base64.UrlSafe.decode(value)
        val parcel: Parcel = Parcel.obtain()
        try {
            parcel.unmarshall(decodedBytes, 0, decodedBytes.size)
            parcel.setDataPosition(0)
            return (if (SDK_INT >= VERSION_CODES.TIRAMISU) parcel.readSerializable(
                type.classLoader,
                type
            )
            else readSerializableOfType(parcel)) as D?
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Reads the layout that Parcel.writeSerializable produces: a class-name string, then the
     * object-stream bytes. It returns null when either part is absent, and it skips the name
     * rather than using it.
     */
    private fun readSerializableOfType(parcel: Parcel): D? {
        parcel.readString() ?: return null
        val serializedData = parcel.createByteArray() ?: return null
        try {
            val input = object : ObjectInputStream(ByteArrayInputStream(serializedData)) {
                private var rootResolved = false

                override fun resolveClass(desc: ObjectStreamClass): Class<*> =
                    checkRoot(super.resolveClass(desc))

                override fun resolveProxyClass(interfaces: Array<String>): Class<*> =
                    checkRoot(super.resolveProxyClass(interfaces))

                // Only the first class the stream resolves is checked, so a value whose first
                // class is not assignable to type is refused before its object is built. Classes
                // resolved after that one are not checked here.
                private fun checkRoot(cls: Class<*>): Class<*> {
                    if (!rootResolved) {
                        rootResolved = true
                        if (!type.isAssignableFrom(cls)) {
                            throw InvalidClassException(cls.name, "not assignable to ${type.name}")
                        }
                    }
                    return cls
                }
            }
            // type.cast checks the result once more, and use closes the stream after reading.
            return input.use { type.cast(it.readObject()) }
        } catch (e: IOException) {
            throw BadParcelableException(e)
        } catch (e: ClassNotFoundException) {
            throw BadParcelableException(e)
        }
    }

    override fun put(bundle: Bundle, key: String, value: D?) {
        // Throws ClassCastException for a non-null value of another class; null is stored as a
        // null entry.
        type.cast(value)
        bundle.putSerializable(key, value)
    }

    override fun serializeAsValue(value: D?): String {
        if (value == null) {
            return "null"
        }
        val parcel: Parcel = Parcel.obtain()
        val bytes: ByteArray
        try {
            parcel.writeSerializable(value)
            bytes = parcel.marshall()
        } finally {
            // Returns the Parcel to the pool on both success and failure, after marshall has
            // produced the bytes.
            parcel.recycle()
        }
        return Base64.UrlSafe.encode(bytes)
    }
}
