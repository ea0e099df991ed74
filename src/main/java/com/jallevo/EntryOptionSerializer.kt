/*
 * Binds the serialization of EntryOption to UnsupportedSerializer.
 */
package com.jallevo

internal object EntryOptionSerializer : UnsupportedSerializer<EntryOption>()
