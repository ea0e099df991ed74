/*
 * Builds a message from string components and signs it with a private key through sign. Both
 * convenience overloads funnel into the Sequence overload, which writes each component as UTF-8.
 */
package com.jallevo.pass

import okio.ByteString
import okio.Buffer

/**
 * Message order is method name, decimal timestamp, then components: "get", 5, "a" signs "get.5.a".
 */
fun PasswordsCrypto.buildSignature(
    privateKey: PrivateKey,
    methodName: String,
    timestamp: Long,
    vararg components: String,
): ByteString = buildSignature(
    privateKey = privateKey,
    sequence {
        yield(methodName)
        yield(timestamp.toString())
        for (component in components) {
            yield(component)
        }
    }
)

fun PasswordsCrypto.buildSignature(
    privateKey: PrivateKey,
    vararg components: String,
): ByteString = buildSignature(privateKey, components.asSequence())


fun PasswordsCrypto.buildSignature(privateKey: PrivateKey, components: Sequence<String>): ByteString {
    // Components are joined with '.' separators before signing.
    val buffer = Buffer()
    val iterator = components.iterator()
    while (iterator.hasNext()) {
        buffer.writeUtf8(iterator.next())
        // No separator follows the last part; an empty sequence signs zero bytes.
        if (iterator.hasNext()) {
            buffer.writeUtf8(".")
        }
    }
    return sign(privateKey, buffer.readByteArray())
}
