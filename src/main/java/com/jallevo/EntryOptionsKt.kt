@file:JvmName("EntryOptionsKt")

package com.jallevo

/**
 * Associates the options of a [Long] option bitmask to [Options] collection.
 *
 * @receiver the [Long] value holding the combined bitmask of the options to be associated.
 * @param allKnownValues the set of known option values.
 * @param onUnknownOption a generator function for custom options of the known type.
 * @return a new [Options] object, containing all options that where matched.
 */
public fun Long.toEntryOptions(
    allKnownValues: Options<EntryOption> = CommonEntryOptions.all,
    onUnknownOption: (optionId: UInt) -> EntryOption = ::UnknownEntryOption
): Options<EntryOption> {
    // Unmatched bits become UnknownEntryOption unless another factory is passed.
    return toOptions(allKnownValues, onUnknownOption)
}

/**
 * Associates the options of a [Long] option bitmask to [Options] collection.
 *
 * @receiver the [Long] value holding the combined bitmask of the options to be associated.
 * @param allKnownValues the set of known option values.
 * @param onUnknownOption a generator function for custom options of the known type.
 * @return a new [Options] object, containing all options that where matched.
 */
public fun Long.toFieldOptions(
    allKnownValues: Options<FieldOption> = CommonFieldOptions.all,
    onUnknownOption: (optionId: UInt) -> FieldOption = ::UnknownFieldOption
): Options<FieldOption> {
    return toOptions(allKnownValues, onUnknownOption)
}

/**
 * Iterates each one of the 64 options represented by each of the bits in the receiver
 * [Long] option mask and allows for custom conversion and filtering.
 *
 * @receiver the [Long] value holding the combined bitmask of the options to be associated.
 * @param mapper the receiving function to map option IDs to [EntryOption] instances. The function should
 * return 'null' to filter out the unknown options.
 *
 */
inline fun Long.toEntryOptions(
    crossinline mapper: (optionId: UInt) -> EntryOption?
): Options<EntryOption> {
    return toOptions(mapper)
}

/**
 * Iterates each one of the 64 options represented by each of the bits in the receiver
 * [Long] option mask and allows for custom conversion and filtering.
 *
 * @receiver the [Long] value holding the combined bitmask of the options to be associated.
 * @param mapper the receiving function to map option IDs to [FieldOption] instances. The function should
 * return 'null' to filter out the unknown options.
 *
 */

inline fun Long.toFieldOptions(
    crossinline mapper: (optionId: UInt) -> FieldOption?
): Options<FieldOption> {
    return toOptions(mapper)
}

/**
 * Converts a set of flags encoded in a [Long] int to a list of flags.
 *
 * @param allOptions the collection of all possible flags.
 */
@Throws(IllegalStateException::class)
internal inline fun <O: Option> Long.toOptions(
    allOptions: Options<O>,
    defaultMapper: (optionId: UInt) -> O?
) : Options<O> {
    // A zero mask sets no bits, so skip allocation and scanning.
    if(this == 0L) {
        return Options.empty()
    }

    // Some common optimizations to reduce the amount of the allocations and array iteration.
    var visitedOptionsMask = 0L
    val matchedOptions = ArrayList<O>()

    // Check the known options of this type and try to match them with the bits in the mask.
    allOptions.forEachIndexed { _, option ->
        val optionId = option.id.toInt()
        // The option id is its bit position; id 3 gives mask 0b1000.
        val optionMask = 1L shl optionId

        if(this and optionMask == optionMask) {
            matchedOptions.add(option)
            // Records matched bits so the custom pass skips them.
            visitedOptionsMask = visitedOptionsMask or optionMask
        }
    }

    // Let the callers handle any custom options for all unmatched options.
    val unmatchedOptionsMask = this xor visitedOptionsMask

    // Visited bits are a subset of the receiver, so the xor only clears them: 0b1011 with 0b0011
    // visited leaves 0b1000.
    if(unmatchedOptionsMask != 0L) {
        repeat(Long.SIZE_BITS) { index ->
            val optionMask = 1L shl index
            // Index 63 yields Long.MIN_VALUE, so the sign bit is handled like any other.
            if(unmatchedOptionsMask and optionMask == optionMask) {
                // A null result drops that bit from the output.
                val newOption = defaultMapper(index.toUInt())
                if(newOption != null) {
                    // Throws IllegalStateException if the mapper returns an option whose id
                    // differs from its bit.
                    check(newOption.id == index.toUInt())
                    matchedOptions.add(newOption)
                }
            }
        }
    }

    // Sorted by id, as the binary search of Options needs.
    matchedOptions.sortBy { it.id }
    return Options(matchedOptions)
}

/**
 * Iterates over each bit of a [Long] value and allows the caller to
 * provide a mapper function for handling the values.
 *
 * @param mapper the receiving function to map option IDs to [Option] instances. The function should
 * return 'null' to filter out the unknown options.
 */
@PublishedApi
@Throws(IllegalArgumentException::class)
internal inline fun <O: Option> Long.toOptions(
    crossinline mapper: (optionId: UInt) -> O?
) : Options<O> {
    if(this == 0L) {
        return Options.empty()
    }

    val optionsList = ArrayList<O>()
    // Ascending bit order; unlike the overload above, mapped ids are not checked against their
    // bit.
    repeat(Long.SIZE_BITS) { index ->
        val optionMask = 1L shl index
        if(this and optionMask == optionMask) {
            mapper(index.toUInt())?.let { optionsList.add(it) }
        }
    }

    return Options(optionsList)
}
