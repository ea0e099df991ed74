/*
 * Holds 32-byte private keys, which companion factories slice out of the bytes they are given.
 */
package com.jallevo.pass

import okio.ByteString
import okio.ByteString.Companion.toByteString

public sealed interface PrivateKey : Key {

    public companion object {

        public const val KEY_LENGTH: Int = 32

        /**
         * Offset 4 reads bytes 4 to 35, and a source that is too short throws.
         */
        public operator fun invoke(data: ByteArray, offset: Int = 0): PrivateKey =
            PrivateKeyImpl(data.toByteString(offset, KEY_LENGTH))

        public operator fun invoke(data: ByteString, offset: Int = 0): PrivateKey =
            PrivateKeyImpl(data.substring(offset, offset + KEY_LENGTH))

    }

}
