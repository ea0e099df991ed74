/*
 * Holds one reusable composable lambda for screen content that shows a loading screen.
 */
package com.jallevo.pass.login

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jallevo.ui.widgets.LoadingScreen

/**
 * A wrapper class for various Composable lambdas.
 */
public object ComposableSingletonsSignedInScreenKt {
  /**
   * The given padding, such as a scaffold's content padding, keeps the loading screen clear of
   * bars.
   */
  internal val `lambda-1`:
      @Composable
      (innerPadding: PaddingValues) -> Unit = { innerPadding ->
    LoadingScreen(Modifier.padding(innerPadding))
  }
}
