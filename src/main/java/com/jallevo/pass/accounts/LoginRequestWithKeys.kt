/*
 * Login requests that also carry encrypted account keys and an optional trust-device flag.
 */
package com.jallevo.pass.accounts

public sealed interface LoginRequestWithKeys : LoginRequest {
    public val keys: EncryptedAccountKeysData
    public val trustDevice: Boolean?
}
