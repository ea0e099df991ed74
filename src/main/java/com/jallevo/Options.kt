package com.jallevo

/**
 * Keeps options sorted by ascending id with at most one per id, as long as they enter through add,
 * because binary search relies on that order. The primary constructor keeps the given list exactly
 * as it is.
 */
class Options<T : Option>(
    private val data: MutableList<T>
): Iterable<T> {

    constructor() : this(
        ArrayList<T>()
    )
    constructor(vararg options: T) : this(
        ArrayList<T>()
    ) {
        options.forEach { add(it) }
    }
    constructor(elements: Iterable<T>) : this(
        ArrayList<T>()
    ) {
        elements.forEach { add(it) }
    }

    val size: Int get() = data.size

    /**
     * Computed on first read and then cached, so later add or remove calls leave it unchanged.
     * PUBLICATION may run this more than once across threads, and the first published result is
     * kept. Ids 3, 7 and 12 give 3..12.
     */
    val idRange: UIntRange by lazy(LazyThreadSafetyMode.PUBLICATION) {
        if (isEmpty()) {
            EmptyIDRange
        } else {
            var min = 64u
            var max = 0u
            forEach {
                if (it.id < min) {
                    min = it.id
                }
                if (it.id > max) {
                    max = it.id
                }
            }
            min..max
        }
    }

    private fun indexOf(option: T): Int {
        return data.binarySearch(option, comparator = Comparator)
    }

    fun isEmpty(): Boolean {
        return data.isEmpty()
    }

    fun contains(option: T): Boolean {
        return !data.isEmpty() && indexOf(option) >= 0
    }

    fun getAtPosition(position: Int): T {
        return data[position]
    }

    fun add(option: T): Boolean {
        // A negative result encodes the insertion point as -(point) - 1, so -3 inserts at index 2.
        // An id already present makes add return false.
        val index = indexOf(option)
        if (index >= 0) {
            return false
        }
        data.add(-index - 1, option)
        return true
    }

    fun remove(option: T): Boolean {
        val index = indexOf(option)
        if (index >= 0) {
            data.removeAt(index)
            return true
        }
        return false
    }

    operator fun minus(option: T): Options<T> {
        // Works on a copy, so this instance stays unchanged; the other operators do the same.
        return Options(data.toMutableList()).apply {
            remove(option)
        }
    }

    operator fun minus(options: Iterable<T>): Options<T> {
        return Options(data.toMutableList()).apply {
            options.forEach { remove(it) }
        }
    }

    operator fun plus(option: T): Options<T> {
        return Options(data.toMutableList()).apply {
            add(option)
        }
    }

    operator fun plus(options: Iterable<T>): Options<T> {
        return Options(data.toMutableList()).apply {
            options.forEach { add(it) }
        }
    }

    override fun iterator(): Iterator<T> {
        return data.iterator()
    }

    /**
     * Compares the sorted lists, so equal instances need the same options in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Options<*>) {
            return false
        }
        return data == other.data
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return " [${data.joinToString()}]"
    }

    companion object {
        /**
         * Orders and deduplicates by id alone; other fields of an option play no part.
         */
        private val Comparator: kotlin.Comparator<Option> = kotlin.Comparator { left, right ->
            left.id.toUInt().compareTo(right.id.toUInt())
        }

        /**
         * Half-open 0..<0 contains no id.
         */
        private val EmptyIDRange = 0u..<0u

        fun <T: Option> empty(): Options<T> = Options()

        /**
         * Creates a new [Options] instance from a Long bit mask, known options, and a fallback resolver.
         *
         * @param T The Option type (must implement the Option interface).
         * @param bits The Long bit mask representing the options.
         * @param allKnownValues The known Option instances, matched against the bits by their IDs.
         * @param onUnknownOption A function to resolve set bits not covered by allKnownValues; null results are skipped.
         * @return An Options instance containing the matched and resolved options.
         * @throws IllegalStateException If a resolved option ID does not match its bit index.
         */
        inline fun <T : Option> fromBits(bits: Long, allKnownValues: Options<T>, onUnknownOption: (UInt) -> T?): Options<T> {
            // A zero mask returns a new empty instance without scanning.
            if(bits == 0L) {
                return empty()
            }
            val result = mutableListOf<T>()
            var mask = 0L
            // Only ids 0..63 fit the Long. Each known option whose bit is set is taken, and its
            // bit is recorded in mask.
            allKnownValues.forEach {
                val id = it.id.toInt()
                if ((bits shr id and 1L) == 1L) {
                    result.add(it)
                    mask = mask or (1L shl id)
                }
            }

            // mask only holds bits that are also set in bits, so xor clears the known ones. For
            // bits 11 (1011) and known ids 0 and 3, mask is 9 and unknownBits is 2, so
            // onUnknownOption receives id 1.
            val unknownBits = bits xor mask
            if (unknownBits != 0L) {
                repeat(64) { index ->
                    if ((unknownBits shr index and 1L) == 1L) {
                        val optionId = index.toUInt()
                        onUnknownOption(optionId)?.let { option ->
                            check(option.id == optionId)
                            result.add(option)
                        }
                    }
                }
            }
            result.sortBy { it.id }
            return Options(result)
        }

        object EmptyOptionsOption: Option {
            override val id: UInt
                get() = 0u

        }
    }
}
