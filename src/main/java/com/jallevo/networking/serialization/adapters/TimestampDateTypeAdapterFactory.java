/*
 * Converts Date values to and from whole seconds since the epoch, the form the API uses for
 * timestamps. The factory gives an anonymous adapter only for exactly Date.class. Reading
 * multiplies the number by 1000 to get milliseconds, and writing divides the milliseconds by 1000.
 */
package com.jallevo.networking.serialization.adapters;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.serialization.Transformer;
import com.jallevo.networking.serialization.TypeAdapter;
import com.jallevo.networking.serialization.TypeAdapterFactory;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * {@link Date} values as whole seconds since the epoch (what the API sends for
 * {@code timeformat=timestamp}).
 */
public class TimestampDateTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public TypeAdapter<?> create(Type type, Transformer transformer) {
        // The check is by identity, so a subclass of Date gets null here.
        if (type != Date.class) return null;
        return new TypeAdapter<Date>() {
            @Override
            public Date deserialize(ProtocolReader reader) throws IOException {
                // The long 1000L makes the product a long, so 1700000000 seconds becomes
                // 1700000000000 ms.
                return new Date(reader.readNumber() * 1000L);
            }

            @Override
            public void serialize(ProtocolWriter writer, Date value) throws IOException {
                // Integer division drops the sub-second part: 1500 ms is written as 1, so a round
                // trip loses the milliseconds.
                writer.writeValue(value.getTime() / 1000L);
            }
        };
    }
}
