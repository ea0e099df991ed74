/*
 * Bundle helpers for equality, typed reads that switch on API level, required keys and conversion
 * to and from maps; JvmName exposes them to Java as statics of BundleUtils.
 */
@file:JvmName("BundleUtils")

package com.jallevo.utils

import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

public fun Bundle?.areBundlesEqual(other: Bundle?): Boolean {
    if (this == null && other == null) {
        return true
    } else if (this == null || other == null) {
        return false
    } else if (this.size() != other.size()) {
        return false
    }

    // Equal sizes plus every key of this found in other means the key sets match; values compare
    // with equals, so arrays compare by reference.
    for (key in keySet()) {
        if (!other.containsKey(key) || get(key) != other.get(key)) {
            return false
        }
    }
    return true
}

public inline fun bundle(init: Bundle.() -> Unit): Bundle {
    return Bundle().apply(init)
}

public fun Bundle.getBooleanOrNull(key: String): Boolean? {
    // Separates a missing key, which gives null, from a stored false.
    return if(containsKey(key)) getBoolean(key) else null
}

public inline fun <reified T : Parcelable> Bundle.getParcelableCompat(name: String): T? {
    // API 33 and above use the typed getter; older levels fall back to the deprecated untyped one.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(name)
    }
}

@Deprecated("Use getSerializableCompat() instead.")
public inline fun <reified T : Serializable> Bundle.getSerializable(key: String): T? {
    @Suppress("DEPRECATION")
    return getSerializable(key) as T?
}

public inline fun <reified T: Serializable> Bundle.getSerializableCompat(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(name) as T?
    }
}

public fun Bundle.requireBoolean(key: String): Boolean {
    // A missing key throws IllegalStateException rather than returning false.
    requireKey(key)
    return getBoolean(key)
}

private fun Bundle.requireKey(key: String) {
    check(containsKey(key)) { "Missing value for `$key`." }
}


public inline fun <T> Map<String, T>.toBundle(
    mapFunction: Bundle.(key: String, value: T) -> Unit
): Bundle {
    val bundle = Bundle()
    for ((key, value) in this) {
        bundle.mapFunction(key, value)
    }
    return bundle
}

public fun BaseBundle.toMap(): Map<String, *> {
    return if(!isEmpty()) {
        // Entries are sorted by key; an empty bundle gives an empty map.
        sortedMapOf(*keySet().map { it to get(it) }.toTypedArray())
    } else emptyMap<String, Any?>()
}

public fun <T> Map<String, T>.toBundle(): Bundle {
    return bundle {
        for ((key, value) in this@toBundle) {
            // Every value is stored as its string form, so null becomes "null".
            putString(key, "$value")
        }
    }
}

public fun Bundle.toMap(): Map<String, *> {
    return if(!isEmpty) {
        sortedMapOf(*keySet().map { it to get(it) }.toTypedArray())
    } else emptyMap<String, Any?>()
}
