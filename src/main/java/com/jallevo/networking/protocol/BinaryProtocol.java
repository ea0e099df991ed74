package com.jallevo.networking.protocol;

/*
 * The wire protocol of the binary API, spoken by PCloudAPIClient and by any server of the API.
 *
 * Transport: a plain TCP connection to the Endpoint (host, port) that the client's
 * EndpointProvider gives. A connection carries any number of exchanges, one after another: the
 * client writes one request frame, the server answers it with one response frame, then the next
 * request may follow on the same connection. Either side may close a connection between two
 * exchanges; a client that finds a kept connection closed sends the request again on a new one.
 *
 * Integers are big-endian; strings are UTF-8.
 *
 * Frame: u32 length L (0 < L <= 64 MiB), then L bytes holding exactly one value.
 *
 * Value: one tag byte, then its payload:
 *   0x01 STRING   u32 byte count n, n bytes of UTF-8
 *   0x02 NUMBER   i64, two's complement
 *   0x03 BOOLEAN  u8, 0 = false, 1 = true
 *   0x04 OBJECT   u32 entry count n, then n entries; an entry is its name (u32 byte count and the
 *                 UTF-8 bytes, no tag) followed by its value. Names keep their order.
 *   0x05 ARRAY    u32 element count n, then n values
 *   0x06 BYTES    u32 byte count n, n raw bytes
 *
 * Request frame: an OBJECT with
 *   "method"  STRING  the method name, e.g. "user/login"
 *   "params"  OBJECT  the named parameters; each value is a STRING, NUMBER or BOOLEAN
 *                     (booleans are sent as BOOLEAN; lists of values as one STRING joined by ",")
 *   "data"    BYTES   optional binary body
 * Response frame: one value, in practice an OBJECT: "result" NUMBER (0 = success), "error"
 * STRING (a message when result is not 0), then the method's own names with any values but BYTES.
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the frames and values described above. In memory a value is a String, Long,
 * Boolean, byte[], {@code Map<String, Object>} (kept in order) or {@code List<Object>}.
 */
public final class BinaryProtocol {

    public static final int MAX_FRAME_LENGTH = 64 * 1024 * 1024;

    static final int TAG_STRING = 0x01;
    static final int TAG_NUMBER = 0x02;
    static final int TAG_BOOLEAN = 0x03;
    static final int TAG_OBJECT = 0x04;
    static final int TAG_ARRAY = 0x05;
    static final int TAG_BYTES = 0x06;

    private BinaryProtocol() {
    }

    /** Writes one frame holding {@code value}. */
    public static void writeFrame(OutputStream out, Object value) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        writeValue(new DataOutputStream(buffer), value);
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(buffer.size());
        buffer.writeTo(data);
        data.flush();
    }

    /**
     * Reads one frame and returns its value; an {@link EOFException} when the stream ends before
     * the frame starts or within it.
     */
    public static Object readFrame(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int length = data.readInt();
        if (length <= 0 || length > MAX_FRAME_LENGTH) {
            throw new SerializationException("Invalid frame length " + length + ".");
        }
        byte[] frame = new byte[length];
        data.readFully(frame);
        DataInputStream value = new DataInputStream(new java.io.ByteArrayInputStream(frame));
        Object result = readValue(value);
        if (value.available() != 0) {
            throw new SerializationException("Frame holds more than one value.");
        }
        return result;
    }

    static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof String) {
            out.writeByte(TAG_STRING);
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.writeByte(TAG_NUMBER);
            out.writeLong(((Number) value).longValue());
        } else if (value instanceof Boolean) {
            out.writeByte(TAG_BOOLEAN);
            out.writeByte((Boolean) value ? 1 : 0);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.writeByte(TAG_OBJECT);
            out.writeInt(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeBytes(out, ((String) entry.getKey()).getBytes(StandardCharsets.UTF_8));
                writeValue(out, entry.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.writeByte(TAG_ARRAY);
            out.writeInt(list.size());
            for (Object element : list) {
                writeValue(out, element);
            }
        } else if (value instanceof byte[]) {
            out.writeByte(TAG_BYTES);
            writeBytes(out, (byte[]) value);
        } else {
            throw new SerializationException("Cannot write a value of type "
                    + (value == null ? "null" : value.getClass().getName()) + ".");
        }
    }

    static Object readValue(DataInputStream in) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case TAG_STRING:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case TAG_NUMBER:
                return in.readLong();
            case TAG_BOOLEAN:
                return in.readUnsignedByte() != 0;
            case TAG_OBJECT: {
                int count = readCount(in);
                Map<String, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < count; i++) {
                    String name = new String(readBytes(in), StandardCharsets.UTF_8);
                    map.put(name, readValue(in));
                }
                return map;
            }
            case TAG_ARRAY: {
                int count = readCount(in);
                List<Object> list = new ArrayList<>(Math.min(count, 1024));
                for (int i = 0; i < count; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case TAG_BYTES:
                return readBytes(in);
            default:
                throw new SerializationException("Unknown value tag " + tag + ".");
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[readCount(in)];
        in.readFully(bytes);
        return bytes;
    }

    private static int readCount(DataInputStream in) throws IOException {
        int count = in.readInt();
        if (count < 0 || count > MAX_FRAME_LENGTH) {
            throw new SerializationException("Invalid length " + count + ".");
        }
        return count;
    }
}
