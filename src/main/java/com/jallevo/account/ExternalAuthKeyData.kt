/*
 * Bundles an auth type with private key, signature and unlock key bytes.
 */
package com.jallevo.account

import okio.ByteString

internal data class ExternalAuthKeyData(
        val type: String,
        val privateKey: ByteString,
        val privateKeySignature: ByteString,
        val unlockKey: ByteString
)
