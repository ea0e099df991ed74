/*
 * Family-plan membership of one account at a location, with owner flag and owner email.
 */
package com.jallevo.pass.accounts

data class PassAccountFamilyInfo(
    val accountId: Long,
    val locationId: Long,
    val isOwner: Boolean,
    val ownerEmail: String,
)
