/*
 * Fixes OperationViewModel's manager type to AccountManager, leaving subclasses to choose only the
 * result type R.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel
import com.jallevo.pass.accounts.AccountManager

abstract class AccountOperationViewModel<R>(
    accountManager: AccountManager
) : OperationViewModel<R, AccountManager>(accountManager)
