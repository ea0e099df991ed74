/*
 * Immutable record of two Long ids and an optional apiToken string.
 */
package com.jallevo.pass.accounts

data class GetPCloudAccountData(

    val pCloudAccountId: Long,

    val pCloudLocationId: Long,

    val apiToken: String?,
)
