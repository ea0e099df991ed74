/*
 * Holds a user id, a location id and an optional token; the empty companion lets extension
 * functions be declared on it.
 */
package com.jallevo.pass.accounts

public data class PCloudAccountData(
    val userId: Long,
    val locationId: Long,
    val token: String?
) {
    public companion object
}
