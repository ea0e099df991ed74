package com.jallevo.networking.serialization;

import com.jallevo.networking.protocol.SerializationException;
import java.lang.reflect.Type;

/**
 * Values of this type cannot be written (or read) by the adapter at hand.
 */
public class UnserializableTypeException extends SerializationException {

    public UnserializableTypeException(Type type) {
        super("Values of type " + type.getTypeName() + " cannot be serialized.");
    }
}
