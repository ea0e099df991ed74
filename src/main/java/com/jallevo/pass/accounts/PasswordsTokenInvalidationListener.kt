/*
 * Observes account state transitions for one account or, when targetAccount is null, for every
 * account. Removed, InvalidToken and Limited count as having no token, and every other state
 * counts as having one. The action runs only when that flag flips, so InvalidToken to Limited
 * (false to false) triggers nothing.
 */
package com.jallevo.pass.accounts

/**
 * An account observer that invokes an action when the availability of an account's passwords token changes.
 */
public class PasswordsTokenInvalidationListener(
  private val targetAccount: PasswordsAccountEntry? = null,
  private val action: (PasswordsAccountEntry) -> Unit,
) : (PasswordsAccountEntry, AccountState, AccountState) -> Unit {
  override fun invoke(
    accountEntry: PasswordsAccountEntry,
    last: AccountState,
    current: AccountState,
  ) {
    if (targetAccount == null || targetAccount == accountEntry) {
      if (
        current.getHasPasswordsToken() != last.getHasPasswordsToken()
      ) {
        action(accountEntry)
      }
    }
  }

  public companion object {
    /**
     * The trailing comma after Limited is allowed by Kotlin's when syntax; adding a state here
     * changes which transitions fire the action.
     */
    private fun AccountState.getHasPasswordsToken(): Boolean =
      when (this) {
        AccountState.Removed,
        AccountState.InvalidToken,
        AccountState.Limited,
        -> false
        else -> true
      }
  }
}
