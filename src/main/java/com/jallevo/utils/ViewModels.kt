/*
 * Returns the ViewModelStoreOwner from the current composition and throws IllegalStateException
 * when nothing provides one.
 */
package com.jallevo.utils

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

@Composable
fun defaultViewModelStoreOwner(): ViewModelStoreOwner {
    return LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
}
