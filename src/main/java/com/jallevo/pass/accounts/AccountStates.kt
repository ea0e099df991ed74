/*
 * Holds a previous and a current account state.
 */
package com.jallevo.pass.accounts

data class AccountStates(val previous: AccountState, val current: AccountState)
