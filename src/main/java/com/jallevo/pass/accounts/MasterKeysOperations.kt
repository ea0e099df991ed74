/*
 * Turns password-encrypted or recovery-word-derived key material into verified master keys through
 * PasswordsCrypto. Every path ends in verifyPrivateKey, which regenerates a public key from the
 * candidate private key and throws InvalidCredentialsException when it differs from the stored
 * public key. The password route decrypts the stored private key, while the recovery route derives
 * the key from a Seed. The AccountKeys builders then add the inverse private key.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.PasswordsCrypto
import com.jallevo.pass.PrivateKey
import com.jallevo.pass.PublicKey
import com.jallevo.pass.Seed

import okio.ByteString

/**
 * Decrypts the master private key with the passed password and returns it together with
 * the public key and the inverse private key.
 *
 * @throws InvalidCredentialsException if the decrypted key doesn't match the public key in [keys].
 *
 */
public fun PasswordsCrypto.decryptAccountKeys(
    keys: EncryptedAccountKeysData,
    password: String
): AccountKeys {
    val publicKey = PublicKey(keys.publicKey)
    val masterPrivateKey = decryptMasterPrivateKey(publicKey, keys.privateKey, password)
    // This runs only after decryptMasterPrivateKey has verified the key, so a wrong password
    // throws before the inverse is computed.
    val inversePrivateKey = inversePrivateKey(masterPrivateKey)
    return AccountKeys(
        privateKey = masterPrivateKey,
        publicKey = publicKey,
        inversePrivateKey = inversePrivateKey
    )
}

public fun PasswordsCrypto.recoverPrivateKey(
    accountKeys: AccountData.MasterKeys,
    recoveryWords: Seed
): PrivateKey {
    return recoverPrivateKey(PublicKey(accountKeys.publicKey), recoveryWords)
}

public fun PasswordsCrypto.recoverAccountKeys(
    keys: EncryptedAccountKeysData,
    recoveryWords: Seed
): AccountKeys {
    val publicKey = PublicKey(keys.publicKey)
    // The key is derived from the recovery words and checked against the public key; the encrypted
    // private key in keys is not used here.
    val masterPrivateKey = recoverPrivateKey(publicKey, recoveryWords)
    val inversePrivateKey = inversePrivateKey(masterPrivateKey)
    return AccountKeys(
        privateKey = masterPrivateKey,
        publicKey = publicKey,
        inversePrivateKey = inversePrivateKey
    )
}

public fun PasswordsCrypto.recoverPrivateKey(
    publicKey: PublicKey,
    recoveryWords: Seed
): PrivateKey {
    val privateKey = generatePrivateKey(recoveryWords)
    // Checks the generated key against the account's public key; a mismatch throws
    // InvalidCredentialsException.
    verifyPrivateKey(decryptedPrivateKey = privateKey, publicKey = publicKey)
    return privateKey
}

public fun PasswordsCrypto.decryptMasterPrivateKey(
    accountKeys: AccountData.MasterKeys,
    password: String
): PrivateKey {
    return decryptMasterPrivateKey(PublicKey(accountKeys.publicKey), accountKeys.privateKey, password)
}

public fun PasswordsCrypto.decryptMasterPrivateKey(
    keys: EncryptedAccountKeysData,
    password: String
): PrivateKey {
    return decryptMasterPrivateKey(PublicKey(keys.publicKey), keys.privateKey, password)
}

public fun PasswordsCrypto.decryptMasterPrivateKey(
    publicKey: PublicKey,
    encryptedPrivateKey: ByteString,
    password: String
): PrivateKey {
    val privateKey = decryptPrivateKey(encryptedPrivateKey, password)
    verifyPrivateKey(decryptedPrivateKey = privateKey, publicKey = publicKey)
    return privateKey
}

public fun PasswordsCrypto.verifyPrivateKey(decryptedPrivateKey: PrivateKey, publicKey: PublicKey) {
    val regeneratedPublicKey = generatePublicKey(decryptedPrivateKey)
    // A match means the two public keys are equal. The error text says password even on the
    // recovery-word path.
    if (regeneratedPublicKey != publicKey) {
        throw InvalidCredentialsException("Invalid password.")
    }
}
