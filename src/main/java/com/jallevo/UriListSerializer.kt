/*
 * Serializes a list of strings by delegating each element to UriSerializer.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

object UriListSerializer : KSerializer<List<String>> by ListSerializer(UriSerializer)
