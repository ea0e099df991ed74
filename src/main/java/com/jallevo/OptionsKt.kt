package com.jallevo

import unnamed.u69

fun Options<*>.isNotEmpty(): Boolean {
    return !isEmpty()
}

/**
 * Each set bit index from 0 to 63 goes to mapper, and null results are dropped. Zero gives the
 * shared empty instance.
 */
fun <T : Option<*>> Long.toOptions(mapper: (u69) -> T?): Options<T> {
    if (this == 0L) {
        return Options.empty()
    }
    val result = ArrayList<T>()
    for (index in 0 until 64) {
        if ((this shr index and 1L) == 1L) {
            mapper(u69(index))?.let { result.add(it) }
        }
    }
    return Options(result)
}

@Suppress("UNCHECKED_CAST")
inline fun <T : Option<*>> Long.toOptions(
    knownValues: Options<out T>,
    unknownOptionMapper: (u69) -> T?
): Options<T> {
    // The cast only drops the out projection; fromBits only reads knownValues.
    return Options.fromBits(this, knownValues as Options<T>, unknownOptionMapper)
}

fun Options<*>.toBitFlags(): Long {
    // Options with ids 0 and 3 give 9.
    return fold(0L) { result, option ->
        result or (1L shl option.id.toInt())
    }
}
