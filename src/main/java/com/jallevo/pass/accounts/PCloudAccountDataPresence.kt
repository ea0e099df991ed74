/*
 * Reports whether pCloud account data exists, true exactly when it is non-null.
 */
package com.jallevo.pass.accounts

internal suspend fun isPCloudAccountDataPresent(
    data: PCloudAccountData?
): Boolean {
    return data != null
}
