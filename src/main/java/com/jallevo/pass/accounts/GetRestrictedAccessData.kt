/*
 * Carries restricted-access values, all nullable, so any of them may be absent.
 */
package com.jallevo.pass.accounts

public data class GetRestrictedAccessData(
    val tempToken: String?,
    val canSwitchDevice: Boolean?,
    val currentActiveDevice: String?,
    val currentActiveOS: Long?
)
