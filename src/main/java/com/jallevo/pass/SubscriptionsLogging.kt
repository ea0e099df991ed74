/*
 * Builds a per-account log topic whose name joins the entry's locationId and id with a hyphen.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.LogTopic

fun SubscriptionsLogTopic(accountEntry: PasswordsAccountEntry): LogTopic {
    return LogTopic("Subscriptions(${accountEntry.locationId}-${accountEntry.id})")
}
