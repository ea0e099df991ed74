/*
 * Maps TwoFactorAuthAlreadyActiveException to a prebuilt error spec whose go-back action calls
 * onGoBackClick. Every other throwable gives null.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.accounts.TwoFactorAuthAlreadyActiveException
import com.jallevo.pass.ui.twofactor.R

class TwoFactorAlreadyActiveErrorSpecProvider(
  context: Context,
  onGoBackClick: () -> Unit,
) : ErrorStateSpec.Provider {

  /**
   * The strings are resolved once, when the provider is created. Each matching throwable then
   * receives this same spec object.
   */
  private val errorSpec = ErrorStateSpec(
    title = context.getString(R.string.label_two_factor_already_active),
    message = context.getString(R.string.description_two_factor_already_active),
    actionName = context.getString(R.string.action_go_back),
    onActionClick = onGoBackClick
  )

  override fun invoke(throwable: Throwable): ErrorStateSpec? = when (throwable) {
    is TwoFactorAuthAlreadyActiveException -> errorSpec
    else -> null
  }
}
