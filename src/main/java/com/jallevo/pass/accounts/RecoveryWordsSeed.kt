/*
 * Builds a Seed from recovery words and returns it only if it matches the stored keys: a private
 * key is recovered from keys and seed, then verified against the stored public key; missing keys
 * throw a Locked state error.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.PublicKey
import com.jallevo.pass.Seed

internal suspend fun DefaultAccountManager.wordsToSeed(
    recoveryWords: List<String>,
    accountEntry: PasswordsAccountEntry
): Seed {
    val seed = Seed(recoveryWords)

    val accountKeys = accountDataStore.getKeys(accountEntry) ?: throw InvalidAccountStateException(
        AccountState.Locked
    )

    val privateKey = passwordCrypto.recoverPrivateKey(accountKeys, seed)
    passwordCrypto.verifyPrivateKey(privateKey, PublicKey(accountKeys.publicKey))

    return seed
}
