/*
 * Provides the current theme option to a composable from a Koin-supplied ThemeSettingViewModel,
 * using ThemeOption.default until the view model state holds an option.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel

@Composable
fun rememberThemeOption(): ThemeOption {
  // Fails with the given message when no ViewModelStoreOwner is present in the composition.
  val owner = checkNotNull(LocalViewModelStoreOwner.current) {
    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
  }
  val viewModel = koinViewModel<ThemeSettingViewModel>(viewModelStoreOwner = owner)
  var themeOption by remember { mutableStateOf(ThemeOption.default) }
  val themeOptionState = viewModel.state.value?.themeOption
  // The effect is keyed on the option read above, so it runs again whenever that option changes
  // and copies it into local state. A null state sets the local state back to the default.
  LaunchedEffect(key1 = themeOptionState) {
    themeOption = viewModel.state.value?.themeOption ?: ThemeOption.default
  }
  return themeOption
}
