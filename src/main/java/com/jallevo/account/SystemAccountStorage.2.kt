package com.jallevo.account

import android.accounts.Account
import android.accounts.AccountManager

public fun <T> AccountManager.getValue(account: Account, key: String, mapFunction: (String) -> T): T? {
    return getUserData(account, key)?.let(mapFunction)
}

public fun <T> AccountManager.setValue(account: Account, key: String, value: T?, mapFunction: (T) -> String = { value -> value.toString() }): Boolean {
    val newValue = value?.let(mapFunction)
    setUserData(account, key, newValue)
    // Reads the value back so the result reports whether the write took effect; null clears it.
    return getUserData(account, key) == newValue
}
