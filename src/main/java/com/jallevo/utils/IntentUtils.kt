/*
 * Reads a typed Parcelable or Serializable extra from an Intent. From API 33 it uses the
 * class-checked getters, and before that the deprecated untyped ones; both return null when the
 * intent has no extras.
 */
package com.jallevo.utils

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.io.Serializable

@Suppress("DEPRECATION")
internal inline fun <reified T : Parcelable> Intent.getParcelableCompat(name: String): T? =
    extras?.run {
        if (Build.VERSION.SDK_INT >= 33) getParcelable(name, T::class.java)
        else getParcelable(name)
    }

@Suppress("DEPRECATION")
internal inline fun <reified T : Serializable> Intent.getSerializableCompat(name: String): T? =
    extras?.run {
        if (Build.VERSION.SDK_INT >= 33) getSerializable(name, T::class.java)
        else getSerializable(name) as T?
    }
