/*
 * Account lifecycle states, with infix helpers that pair two states as an AccountStates.
 */
package com.jallevo.pass.accounts

enum class AccountState {
    Removed,
    InvalidToken,
    Limited,
    Locked,
    Unlocked;

    companion object {
        infix fun AccountState.precedes(current: AccountState): AccountStates {
            return AccountStates(previous = this, current = current)
        }
        /**
         * The receiver is the current state, so Unlocked superceeds Locked gives previous=Locked.
         */
        infix fun AccountState.superceeds(previous: AccountState): AccountStates {
            return AccountStates(previous = previous, current = this)
        }
    }
}
