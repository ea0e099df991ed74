/*
 * Holds one reusable composable lambda that shows the contact support label as row content, such
 * as the label inside a button.
 */
package com.jallevo.pass.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.account.R

/**
 * A wrapper class for various Composable lambdas.
 */
public object ComposableSingletonsTwoFactorRecoveryLoginScreenKt {
  internal val `lambda-1`:
      @Composable
      RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.label_contact_support),
    )
  }
}
