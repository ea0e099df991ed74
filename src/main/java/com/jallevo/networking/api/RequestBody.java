package com.jallevo.networking.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The argument's TypeAdapter writes its named parameters into the request, next to the
 * {@link Parameter} arguments; a byte[] or okio ByteString argument is sent as the binary body.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RequestBody {
}
