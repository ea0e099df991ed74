/*
 * Versions stored account entries by an integer code: the companion maps a stored code back to its
 * version and treats the highest code as current, and each version defines its own upgrade step on
 * an account.
 */
package com.jallevo.pass.accounts

import android.accounts.Account
import android.accounts.AccountManager
import com.jallevo.account.SystemAccountSchema

public enum class AccountEntrySchema(public override val code: Int): SystemAccountSchema.Version {
    INITIAL(1);

    /**
     * Each new enum constant needs a branch here and a matching case in invoke below.
     */
    public override fun upgrade(manager: AccountManager, account: Account) {
        when (this) {
            INITIAL -> {
                // Initial version
                // No upgrade is needed.
            }
        }
    }

    /**
     * Renders the bare code, so INITIAL prints as "1".
     */
    override fun toString(): String = code.toString()

    public companion object: SystemAccountSchema<AccountEntrySchema> {
        internal const val KEY_USER_ID: String = "pCloudPass.UserId"
        internal const val KEY_USER_LOCATION_ID: String = "pCloudPass.UserLocationId"

        // The current version is the one with the highest code.
        public override val currentVersion: AccountEntrySchema by lazy(LazyThreadSafetyMode.NONE) {
            values().maxBy { it.code }
        }

        public override fun invoke(
            schemaVersion: Int,
        ): AccountEntrySchema? {
            // Unknown codes such as 0 or 2 return null instead of throwing, so callers must handle
            // unrecognised versions.
            return when (schemaVersion) {
                1 -> INITIAL
                else -> null
            }
        }
    }
}
