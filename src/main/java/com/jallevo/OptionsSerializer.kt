package com.jallevo

import unnamed.cr4
import unnamed.e82
import unnamed.mp6
import unnamed.mp7
import unnamed.rp7
import unnamed.u69
import unnamed.yt2

/**
 * Options are encoded as one Long bit mask. defaultAction never returns null, so on decode every
 * set bit yields an option.
 */
class OptionsSerializer<T : Option<*>>(
    private val allKnownOptions: Options<out T>,
    private val defaultAction: (u69) -> T,
) : cr4<Options<T>> {

    override val descriptor: mp7 =
        rp7.a("OptionsSerializer", mp6.g.a)

    override fun deserialize(decoder: e82): Options<T> {
        return decoder.P().toOptions(allKnownOptions, defaultAction)
    }

    override fun serialize(encoder: yt2, value: Options<T>){

        encoder.c0(value.toBitFlags())
    }
}
