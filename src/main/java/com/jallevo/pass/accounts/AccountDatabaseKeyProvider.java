/*
 * Binds a DefaultAccountManager and a PasswordsAccountEntry at construction. Each call then takes
 * an AccountDataStore and passes it, with both bound values, to the nested fetchDatabaseKey
 * helper.
 */
package com.jallevo.pass.accounts;

import unnamed.FlowFactory;

public final class AccountDatabaseKeyProvider implements FlowFactory {
    public final PasswordsAccountEntry accountEntry;
    public final DefaultAccountManager accountManager;

    /**
     * The manager comes first in the parameters but second among the fields, so callers must keep
     * this order.
     */
    public AccountDatabaseKeyProvider(DefaultAccountManager accountManager, PasswordsAccountEntry accountEntry) {
        this.accountEntry = accountEntry;
        this.accountManager = accountManager;
    }

    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        DefaultAccountManager defaultAccountManager = this.accountManager;
        AccountDataStore accountDataStore = (AccountDataStore) obj;
        // fetchDatabaseKey takes the entry first, then the manager, then the store, which differs
        // from the constructor's order.
        return DefaultAccountManager$getDatabaseKey$databaseKey$1.fetchDatabaseKey(this.accountEntry, defaultAccountManager, accountDataStore);
    }
}
