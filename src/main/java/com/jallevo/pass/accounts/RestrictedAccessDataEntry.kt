/*
 * One stored restricted-access row, keyed by account and location, whose session fields may each
 * be null.
 */
package com.jallevo.pass.accounts

public data class RestrictedAccessDataEntry(
    val accountId: Long,
    val locationId: Long,
    val tempToken: String?,
    val canSwitchDevice: Boolean?,
    val currentActiveDevice: String?,
    val currentActiveOS: Long?,
)
