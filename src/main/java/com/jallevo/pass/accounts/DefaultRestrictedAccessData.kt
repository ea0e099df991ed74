/*
 * Immutable restricted-access values; every field is nullable, so each may be absent.
 */
package com.jallevo.pass.accounts

internal data class DefaultRestrictedAccessData(
    override val tempToken: String?,
    override val canSwitchDevice: Boolean?,
    override val currentActiveDevice: String?,
    override val currentActiveOS: Int?,
) : RestrictedAccessData
