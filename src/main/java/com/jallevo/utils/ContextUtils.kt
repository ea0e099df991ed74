/*
 * Context helpers for runtime permission checks and for copying to the clipboard. Every permission
 * check goes through isPermissionGranted, which compares checkSelfPermission with
 * PERMISSION_GRANTED. The Boolean forms stop at the first denied permission, while
 * checkRequiredPermissions gathers all missing ones before throwing.
 */
@file:JvmName("ContextUtils")

package com.jallevo.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager

/**
 * The separate first parameter makes at least one permission required; the rest are checked only
 * if that one is granted.
 */
fun Context.arePermissionsGranted(permission: String, vararg permissions: String): Boolean {
    if (isPermissionGranted(permission)) {
        permissions.forEach {
            if (!isPermissionGranted(it)) {
                return false
            }
        }
        return true
    } else {
        return false
    }
}

@Throws(MissingPermissionsException::class)
fun Context.checkRequiredPermissions(vararg requiredPermissions: String) {
    checkRequiredPermissions(requiredPermissions.asList())
}

fun Context.copyToClipboard(text: CharSequence, label: String = "Example file") {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
}

fun Context.isPermissionGranted(permission: String): Boolean =
        checkSelfPermission(
                permission
        ) == PackageManager.PERMISSION_GRANTED

@Throws(MissingPermissionsException::class)
fun Context.checkRequiredPermissions(requiredPermissions: Iterable<String>) {
    // The set is allocated only when the first denied permission is found, so input where
    // everything is granted ends with null. Duplicates collapse: for example, [A, B, A] with only
    // A denied gives {A}.
    val missingPermissions = requiredPermissions.fold(null as MutableSet<String>?) { acc, permission ->
        if (!isPermissionGranted(permission)) {
            (acc ?: mutableSetOf()).also { it.add(permission) }
        } else {
            acc
        }
    }
    if (missingPermissions != null) {
        throw MissingPermissionsException(missingPermissions)
    }
}

fun Context.arePermissionsGranted(permissions: Iterable<String> ): Boolean {
    // An empty collection returns true at once; an empty non-collection Iterable gets the same
    // result through the loop.
    if(permissions is Collection<*> && permissions.isEmpty()) return true
    for (permission in permissions) {
        if (!isPermissionGranted(permission)) {
            return false
        }
    }
    return true
}
