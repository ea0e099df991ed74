/*
 * Holds an account's private, public and inverse private keys as a value type.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.PrivateKey
import com.jallevo.pass.PublicKey

internal data class DefaultAccountKeys(
    override val privateKey: PrivateKey,
    override val publicKey: PublicKey,
    override val inversePrivateKey: PrivateKey
): AccountKeys
