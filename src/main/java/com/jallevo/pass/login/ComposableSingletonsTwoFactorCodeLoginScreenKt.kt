/*
 * Holds two reusable composable lambdas: row content that shows the text for when the
 * authenticator app can't be accessed, and column content that shows a text field state's
 * secondary text beneath the field.
 */
package com.jallevo.pass.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.compose.material3.getSecondaryTextColor
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.getSecondaryText
import com.jallevo.pass.ui.account.R

/**
 * A wrapper class for various Composable lambdas.
 */
public object ComposableSingletonsTwoFactorCodeLoginScreenKt {
  internal val `lambda-1`:
      @Composable
      RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.label_cant_access_authenticator_app),
    )
  }

  /**
   * The 16 dp start and 8 dp top padding set the text off below the field. Its text and color both
   * come from the passed state, so they change with it.
   */
  internal val `lambda-2`:
      @Composable
      ColumnScope.(state: TextFieldState) -> Unit = { state ->
    Text(
      text = state.getSecondaryText(),
      modifier = Modifier.padding(
        start = 16.dp,
        top = 8.dp
      ),
      color = state.getSecondaryTextColor(),
      style = MaterialTheme.typography.labelSmall
    )
  }
}
