/*
 * Resolves the ViewModelStoreOwner from the current composition and fails fast with an exception
 * instead of returning null when no owner is available.
 */
package com.jallevo.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination

@Composable
fun getCurrentViewModelStoreOwner(): ViewModelStoreOwner {
    // LocalViewModelStoreOwner.current is null when no owner has been provided above this point in
    // the composition.
    return LocalViewModelStoreOwner.current ?: throw IllegalArgumentException("No LocalViewModelStoreOwner found.")
}

