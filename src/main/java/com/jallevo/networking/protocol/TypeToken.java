package com.jallevo.networking.protocol;

/**
 * The kind of the next item a {@link ProtocolReader} would read.
 */
public enum TypeToken {
    BEGIN_OBJECT,
    END_OBJECT,
    BEGIN_ARRAY,
    END_ARRAY,
    STRING,
    NUMBER,
    BOOLEAN,
    /** The single top-level value has been read. */
    END_DOCUMENT
}
