/*
 * Helpers that run okio read or write lambdas against a fresh in-memory buffer to convert between
 * ByteString and values.
 */
package com.jallevo.account

import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import java.io.EOFException

inline fun <T> ByteString.decodeFromBytes(crossinline decoder: BufferedSource.() -> T): T {
    val data = okio.Buffer()
    data.write(this)
    return decoder(data)
}

@Throws(EOFException::class)
inline fun <reified T> T.encodeToBytes(crossinline encoder: BufferedSink.(T) -> Unit): ByteString {
    val outBuffer = okio.Buffer()
    encoder(outBuffer, this)
    // Drains everything the encoder wrote into one ByteString.
    return outBuffer.readByteString()
}
