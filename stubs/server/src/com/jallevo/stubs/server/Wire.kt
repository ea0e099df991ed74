/*
 * Local stand-in for the product's backend server (not had here): its own reader and writer of
 * the binary API's wire protocol, as documented at the top of
 * src/main/java/com/jallevo/networking/protocol/BinaryProtocol.java. Written apart from the
 * program's BinaryProtocol so that the client is checked against the documented format.
 */
package com.jallevo.stubs.server

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/** Frames of u32 length + one tagged value; values are String, Long, Boolean, Map, List, ByteArray. */
object Wire {
    private const val MAX_FRAME = 64 * 1024 * 1024

    /** One frame's value, or null when the stream ends before a frame starts. */
    fun read(input: InputStream): Any? {
        val data = DataInputStream(input)
        val first = data.read()
        if (first < 0) return null
        val length = (first shl 24) or (data.readUnsignedByte() shl 16) or (data.readUnsignedByte() shl 8) or data.readUnsignedByte()
        if (length <= 0 || length > MAX_FRAME) throw IOException("Invalid frame length $length.")
        val frame = ByteArray(length).also { data.readFully(it) }
        val body = DataInputStream(ByteArrayInputStream(frame))
        return readValue(body).also { if (body.available() != 0) throw IOException("Frame holds more than one value.") }
    }

    fun write(output: OutputStream, value: Any) {
        val buffer = ByteArrayOutputStream()
        writeValue(DataOutputStream(buffer), value)
        val out = DataOutputStream(output)
        out.writeInt(buffer.size())
        buffer.writeTo(out)
        out.flush()
    }

    private fun bytes(input: DataInputStream): ByteArray {
        val n = input.readInt()
        if (n < 0 || n > input.available()) throw IOException("Invalid length $n.")
        return ByteArray(n).also { input.readFully(it) }
    }

    private fun readValue(input: DataInputStream): Any = when (val tag = input.readUnsignedByte()) {
        0x01 -> String(bytes(input), Charsets.UTF_8)
        0x02 -> input.readLong()
        0x03 -> input.readUnsignedByte() != 0
        0x04 -> LinkedHashMap<String, Any>().apply {
            repeat(input.readInt()) { put(String(bytes(input), Charsets.UTF_8), readValue(input)) }
        }
        0x05 -> ArrayList<Any>().apply { repeat(input.readInt()) { add(readValue(input)) } }
        0x06 -> bytes(input)
        else -> throw IOException("Unknown tag $tag.")
    }

    private fun writeBytes(out: DataOutputStream, bytes: ByteArray) {
        out.writeInt(bytes.size)
        out.write(bytes)
    }

    private fun writeValue(out: DataOutputStream, value: Any?) {
        when (value) {
            is String -> { out.writeByte(0x01); writeBytes(out, value.toByteArray(Charsets.UTF_8)) }
            is Long, is Int -> { out.writeByte(0x02); out.writeLong((value as Number).toLong()) }
            is Boolean -> { out.writeByte(0x03); out.writeByte(if (value) 1 else 0) }
            is Map<*, *> -> {
                out.writeByte(0x04); out.writeInt(value.size)
                for ((k, v) in value) { writeBytes(out, (k as String).toByteArray(Charsets.UTF_8)); writeValue(out, v) }
            }
            is List<*> -> { out.writeByte(0x05); out.writeInt(value.size); value.forEach { writeValue(out, it) } }
            is ByteArray -> { out.writeByte(0x06); writeBytes(out, value) }
            else -> throw IOException("Cannot write ${value?.javaClass}.")
        }
    }
}
