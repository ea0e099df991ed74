/*
 * Turns a TooManyAttemptsException into a fixed error spec with a title, a message and a go-back
 * action. Any other throwable yields null.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.pass.accounts.TooManyAttemptsException
import com.jallevo.pass.ui.account.R

class TooManyAttemptsErrorSpecProvider(
  context: Context,
  onTooManyAttemptsAction: (() -> Unit)? = null
) : ErrorStateSpec.Provider {

  /**
   * The spec is built once, at construction, from the context's strings. The same instance is
   * returned for every matching throwable, and its action callback may be null.
   */
  private val errorSpec = ErrorStateSpec(
    title = context.getString(R.string.error_title_too_many_attempts),
    message = context.getString(R.string.error_description_too_many_attempts),
    actionName = context.getString(R.string.action_go_back),
    onActionClick = onTooManyAttemptsAction
  )

  override fun invoke(throwable: Throwable): ErrorStateSpec? = when (throwable) {
    is TooManyAttemptsException -> errorSpec
    else -> null
  }
}
