package com.jallevo.networking.protocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A {@link ProtocolWriter} that collects the named parameters of a request, in the order they
 * are first written; writing a name again replaces its value, and a null value leaves it out.
 */
public final class ParametersWriter implements ProtocolWriter {

    private final Map<String, Object> parameters = new LinkedHashMap<>();
    private String pendingName;

    @Override
    public ProtocolWriter writeName(String name) {
        if (name == null) throw new IllegalArgumentException("name == null");
        if (pendingName != null) throw new IllegalStateException("No value written for `" + pendingName + "`.");
        pendingName = name;
        return this;
    }

    @Override
    public ProtocolWriter writeValue(String value) throws SerializationException {
        return put(value);
    }

    @Override
    public ProtocolWriter writeValue(long value) throws SerializationException {
        return put(value);
    }

    @Override
    public ProtocolWriter writeValue(boolean value) throws SerializationException {
        return put(value);
    }

    @Override
    public ProtocolWriter writeValue(Object value) throws SerializationException {
        if (value == null) {
            return put(null);
        } else if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
            return put(((Number) value).longValue());
        } else if (value instanceof String || value instanceof Boolean) {
            return put(value);
        }
        throw new SerializationException("Cannot write a parameter of type "
                + (value == null ? "null" : value.getClass().getName()) + ".");
    }

    private ProtocolWriter put(Object value) throws SerializationException {
        if (pendingName == null) throw new IllegalStateException("writeName() must come before writeValue().");
        // A null value leaves the parameter out, as a null argument does.
        if (value != null) parameters.put(pendingName, value);
        pendingName = null;
        return this;
    }

    /** The parameters written so far. */
    public Map<String, Object> parameters() {
        return parameters;
    }
}
