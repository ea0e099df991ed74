/*
 * Groups an account's public key with two private keys; the companion builds the
 * DefaultAccountKeys implementation from them.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.PrivateKey
import com.jallevo.pass.PublicKey

public interface AccountKeys {

    public val publicKey: PublicKey

    public val privateKey: PrivateKey

    public val inversePrivateKey: PrivateKey

    public companion object {

        /**
         * Callable as AccountKeys(...) only inside this module, because the operator is internal.
         */
        internal operator fun invoke(
            privateKey: PrivateKey,
            publicKey: PublicKey,
            inversePrivateKey: PrivateKey
        ): AccountKeys = DefaultAccountKeys(
            privateKey = privateKey,
            publicKey = publicKey,
            inversePrivateKey = inversePrivateKey,
        )
    }
}
