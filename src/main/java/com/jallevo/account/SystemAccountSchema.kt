/*
 * Looks up versions of an Android system account schema by integer code; each version upgrades an
 * account through AccountManager.
 */
package com.jallevo.account

import android.accounts.Account
import android.accounts.AccountManager

interface SystemAccountSchema<T : SystemAccountSchema.Version> {

    val currentVersion: T

    operator fun invoke(schemaVersion: Int): T?

    interface Version {

        val code: Int

        fun upgrade(manager: AccountManager, account: Account)
    }
}
