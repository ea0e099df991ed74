/*
 * Extension helpers that convert between Options and a Long bit mask, where each option's id is
 * the bit index it sets.
 */
package com.jallevo

fun Options<*>.isNotEmpty(): Boolean {
    return !isEmpty()
}

@Suppress("UNCHECKED_CAST")
inline fun <T : Option> Long.toOptions(
    knownValues: Options<out T>,
    unknownOptionMapper: (UInt) -> T?
): Options<T> {
    return Options.fromBits(this, knownValues as Options<T>, unknownOptionMapper)
}

fun Options<*>.toBitFlags(): Long {
    return fold(0L) { result, option ->
        result or (1L shl option.id.toInt())
    }
}
