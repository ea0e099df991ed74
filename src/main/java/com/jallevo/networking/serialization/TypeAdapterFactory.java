package com.jallevo.networking.serialization;

import java.lang.reflect.Type;

/**
 * Makes adapters for a family of types; returns null for a type it does not handle.
 */
public interface TypeAdapterFactory {

    TypeAdapter<?> create(Type type, Transformer transformer);
}
