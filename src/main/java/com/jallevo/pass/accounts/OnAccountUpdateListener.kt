package com.jallevo.pass.accounts

/** Told of an account's state change: the account, its last state and its new state. */
typealias OnAccountUpdateListener = (accountEntry: PasswordsAccountEntry, lastState: AccountState, newState: AccountState) -> Unit
