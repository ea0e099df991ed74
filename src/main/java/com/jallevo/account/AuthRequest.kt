/*
 * A cancellable pending request carrying an ID, auth type and external auth operation.
 */
package com.jallevo.account

interface AuthRequest {
    val id: String
    val authType: String
    val authOperation: ExternalAuthOperation

    fun cancel()
}
