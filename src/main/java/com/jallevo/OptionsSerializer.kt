/*
 * Serializes an Options set as a single Long whose set bits are the option ids, and decodes such a
 * Long back through the known options. defaultAction supplies an option for any set bit that no
 * known option covers.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class OptionsSerializer<T : Option>(
    private val allKnownOptions: Options<out T>,
    private val defaultAction: (UInt) -> T,
) : KSerializer<Options<T>> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("OptionsSerializer", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Options<T> {
        // fromBits checks that each option from defaultAction has an id equal to its bit index, so
        // a mismatched id makes decoding throw IllegalStateException.
        return decoder.decodeLong().toOptions(allKnownOptions, defaultAction)
    }

    override fun serialize(encoder: Encoder, value: Options<T>){

        encoder.encodeLong(value.toBitFlags())
    }
}
