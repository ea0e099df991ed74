/*
 * Creates an encrypted SharedPreferences file for a given name. It first makes sure the Android
 * Keystore master key exists and registers Tink's AEAD and deterministic AEAD configs. It then
 * uses AndroidKeysetManager to load or create an AES256-SIV keyset for pref names and an
 * AES256-GCM keyset for values, both stored in that same file and wrapped by the Keystore key.
 * Finally the androidx library opens the file with the matching schemes.
 */
package com.jallevo.pass

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences as EncryptedPreferences
import androidx.security.crypto.MasterKey
import com.google.crypto.tink.Aead
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.aead.AeadConfig as AeadConfigurator
import com.google.crypto.tink.daead.DeterministicAeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager as KeysetStore

internal fun EncryptedSharedPreferences(context: Context, name: String): SharedPreferences {
    val masterKeyBuilder = MasterKey.Builder(context)
    masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
    // build() creates the Keystore key if it is absent; only the default alias string is kept, and
    // the later steps refer to the key by that alias.
    val globalKey = masterKeyBuilder.build().run { MasterKey.DEFAULT_MASTER_KEY_ALIAS }
    // Must run before buildKeysetHandle, since KeyTemplates.get fails for template names that are
    // not yet registered.
    setupTink()

    val applicationContext = context.applicationContext
    val keyHandle = buildKeysetHandle(
        "AES256_SIV",
        "__androidx_security_crypto_encrypted_prefs_key_keyset__",
        applicationContext,
        name,
        globalKey
    )
    val valueHandle = buildKeysetHandle(
        "AES256_GCM",
        "__androidx_security_crypto_encrypted_prefs_value_keyset__",
        applicationContext,
        name,
        globalKey
    )
    val keyEncryption: DeterministicAead = keyHandle.getPrimitive(DeterministicAead::class.java)
    val valueEncryption: Aead = valueHandle.getPrimitive(Aead::class.java)

    return EncryptedPreferences.create(name, globalKey, applicationContext, EncryptedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedPreferences.PrefValueEncryptionScheme.AES256_GCM)
}

private fun setupTink() {
    DeterministicAeadConfig.register()
    AeadConfigurator.register()
}

private fun buildKeysetHandle(
    template: String,
    keysetName: String,
    applicationContext: Context,
    name: String,
    keyAlias: String
): KeysetHandle {
    val keysetBuilder = KeysetStore.Builder()
    keysetBuilder.withKeyTemplate(KeyTemplates.get(template))
    keysetBuilder.withSharedPref(applicationContext, keysetName, name)
    // Tells AndroidKeysetManager to encrypt the stored keyset with the Keystore key under this
    // alias.
    keysetBuilder.withMasterKeyUri("android-keystore://" + keyAlias)
    val keysetStore = keysetBuilder.build()
    // The handle is read while holding the store's lock.
    return keysetStore.keysetHandle
}
