/*
 * Gives a read-only shortcut to a controller's current state and lets StateFlow and
 * MutableStateFlow back properties declared with by; JvmName fixes the Java class holding these
 * functions.
 */
@file:JvmName("BiometricAuthControllerKt")

package com.jallevo.biometric

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KProperty

val BiometricAuthController.currentState: BiometricAuthState
    get() = state.value

/**
 * Reading the delegated property returns the flow's latest value; thisObj and property are
 * ignored.
 */
operator fun <T> StateFlow<T>.getValue(thisObj: Any?, property: KProperty<*>): T {
    return value
}

/**
 * Assigning replaces value, and a StateFlow notifies collectors only when the new value differs by
 * equality.
 */
operator fun <T> MutableStateFlow<T>.setValue(thisObj: Any?, property: KProperty<*>, t: T) {
    value = t
}
