package com.jallevo.networking.protocol;

import java.io.IOException;

/**
 * A value could not be read or written: the data does not have the expected form.
 */
public class SerializationException extends IOException {

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
