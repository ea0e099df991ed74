/*
 * Holds pCloud account, location and optional API token per account and location.
 */
package com.jallevo.pass.accounts

data class PCloudAccountDataEntry(
    val accountId: Long,
    val locationId: Long,
    val pCloudAccountId: Long,
    val pCloudLocationId: Long,
    val apiToken: String?,
)
