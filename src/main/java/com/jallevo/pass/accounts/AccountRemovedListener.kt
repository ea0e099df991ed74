/*
 * Account state callback that runs its action only when an account's new state is Removed. It
 * fires for the given target account or, when none is given, for any account. The previous state
 * is ignored.
 */
package com.jallevo.pass.accounts

class AccountRemovedListener(
    private val targetAccount: PasswordsAccountEntry? = null,
    private val action: (removedAccount: PasswordsAccountEntry) -> Unit
) : Function3<PasswordsAccountEntry, AccountState, AccountState, Unit> {
    override fun invoke(accountEntry: PasswordsAccountEntry, last: AccountState, current: AccountState) {
        if(targetAccount == null || targetAccount == accountEntry){
            if(current == AccountState.Removed){
                action(accountEntry)
            }
        }
    }
}
