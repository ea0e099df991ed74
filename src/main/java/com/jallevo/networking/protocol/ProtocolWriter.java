package com.jallevo.networking.protocol;

import java.io.IOException;

/**
 * Writes the named parameters of a request: each {@link #writeName(String)} is followed by one
 * {@code writeValue}. Values are strings, numbers or booleans.
 */
public interface ProtocolWriter {

    ProtocolWriter writeName(String name) throws IOException;

    ProtocolWriter writeValue(String value) throws IOException;

    ProtocolWriter writeValue(long value) throws IOException;

    ProtocolWriter writeValue(boolean value) throws IOException;

    /** Writes a String, a Number (as a whole number) or a Boolean. */
    ProtocolWriter writeValue(Object value) throws IOException;
}
