/*
 * Holds 33-byte public keys, which companion factories slice out of the bytes they are given.
 */
package com.jallevo.pass

import okio.ByteString
import okio.ByteString.Companion.toByteString

public sealed interface PublicKey : Key {

    public companion object {
        public const val KEY_LENGTH: Int = 33

        public operator fun invoke(data: ByteArray, offset: Int = 0): PublicKey =
            PublicKeyImpl(data.toByteString(offset, KEY_LENGTH))

        /**
         * Offset 0 on a 40-byte string keeps bytes 0 to 32 and ignores the rest.
         */
        public operator fun invoke(data: ByteString, offset: Int = 0): PublicKey =
            PublicKeyImpl(data.substring(offset, offset + KEY_LENGTH))
    }
}
