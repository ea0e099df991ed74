/*
 * Registers UnsupportedSerializer as the serializer for single FieldOption values.
 */
package com.jallevo

internal object FieldOptionSerializer : UnsupportedSerializer<FieldOption>()
