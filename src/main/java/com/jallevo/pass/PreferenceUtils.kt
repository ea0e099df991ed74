package com.jallevo.pass

import android.content.Context
import android.content.SharedPreferences
import unnamed.Aead
import unnamed.AeadConfigurator
import unnamed.DeterministicAead
import unnamed.DeterministicAeadSetup
import unnamed.DeterministicAeadWrapper
import unnamed.EncryptedPreferences
import unnamed.KeyTemplates
import unnamed.KeysetHandle
import unnamed.KeysetStore
import unnamed.KeystoreArg
import unnamed.KeystoreArgBase
import unnamed.KeystoreClass
import unnamed.KeystoreRegistration
import unnamed.KeystoreSupport
import unnamed.MasterKey
import unnamed.TinkRegistry

/**
 * Key names and values use separate keysets, both stored in the preference file `name` and wrapped
 * by the same keystore master key.
 */
internal fun EncryptedSharedPreferences(context: Context, name: String): SharedPreferences {
    val masterKeyBuilder = MasterKey.Builder(context)
    masterKeyBuilder.useDefaultScheme()
    val globalKey = masterKeyBuilder.build().keyAlias
    // Must run before any keyset is built or any primitive is requested.
    setupTink()

    val applicationContext = context.applicationContext
    // Key names use deterministic encryption, so the same plain key always encrypts to the same
    // stored key and can be found again.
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

    return EncryptedPreferences(name, applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE), valueEncryption, keyEncryption)
}

private fun setupTink() {
    // The value is unused; only the read of the field matters here.
    DeterministicAeadSetup.marker
    TinkRegistry.register(DeterministicAeadWrapper.wrapper)
    // When keystore support is reported missing, an extra keystore registration is made.
    if (!KeystoreSupport.isSupported()) {
        TinkRegistry.registerKeyStore(
            KeystoreRegistration(
                KeystoreClass::class.java,
                arrayOf<KeystoreArgBase>(KeystoreArg(DeterministicAead::class.java))
            ), true
        )
    }
    AeadConfigurator.register()
}

private fun buildKeysetHandle(
    template: String,
    keysetName: String,
    applicationContext: Context,
    name: String,
    keyAlias: String
): KeysetHandle {
    val keysetBuilder = KeysetStore.KeysetBuilder()
    keysetBuilder.keyTemplate = KeyTemplates.get(template)
    keysetBuilder.withSharedPref(applicationContext, keysetName, name)
    // The master key is referenced by its alias through an Android Keystore URI.
    keysetBuilder.withMasterKeyUri("android-keystore://" + keyAlias)
    val keysetStore = keysetBuilder.build()
    // The handle is read while holding the store's lock.
    return synchronized(keysetStore) { keysetStore.manager.keysetHandle }
}
