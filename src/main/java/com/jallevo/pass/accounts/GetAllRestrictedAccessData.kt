/*
 * Immutable record of an account's ids and email, plus nullable token and device fields.
 */
package com.jallevo.pass.accounts

data class GetAllRestrictedAccessData(

    val accountId: Long,

    val locationId: Long,

    val email: String,

    val tempToken: String?,

    val canSwitchDevice: Boolean?,

    val currentActiveDevice: String?,

    val currentActiveOS: Long?,
)
