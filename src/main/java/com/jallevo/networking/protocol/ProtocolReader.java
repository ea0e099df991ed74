package com.jallevo.networking.protocol;

import java.io.IOException;

/**
 * Reads one response value (see {@link BinaryProtocol}) as a stream of tokens.
 * <p>
 * Inside an object, names and values alternate: a name is read with {@link #readString()}, then
 * its value with the matching read method (or {@link #skipValue()}).
 */
public interface ProtocolReader {

    TypeToken peek() throws IOException;

    boolean hasNext() throws IOException;

    void beginObject() throws IOException;

    void endObject() throws IOException;

    void beginArray() throws IOException;

    void endArray() throws IOException;

    String readString() throws IOException;

    long readNumber() throws IOException;

    boolean readBoolean() throws IOException;

    /** Skips the next value, with everything nested in it. */
    void skipValue() throws IOException;

    /**
     * Returns a reader that starts where this one stands and reads on its own, leaving this
     * reader where it is.
     */
    ProtocolReader newPeekingReader();
}
