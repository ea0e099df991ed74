/*
 * Holds word indices that are checked against SeedWords on construction; the secondary
 * constructors turn an IntArray or a word list into indices, and the words are resolved lazily for
 * iteration and toString.
 */
package com.jallevo.pass

/**
 * A sequence of mnemonic words, stored as their indices in [SeedWords].
 */
public data class Seed(public val indices: List<Int>) : Iterable<String> {
    init {
        if (indices.isNotEmpty()) {
            // An empty list skips the check; any index outside SeedWords.indices throws
            // IllegalArgumentException.
            require(indices.all { SeedWords.indices.contains(it) })
        }
    }

    public constructor(indices: IntArray) : this(indices.toList())
    public constructor(words: Iterable<String>) : this(words.map { SeedWords[it] })

    public val size: Int = indices.size

    public override fun iterator(): Iterator<String> = words.iterator()

    private val words: List<String> by lazy { wordsOf(this) }

    public override fun toString(): String {
        return "Seed(words=[${words.joinToString(separator = " ")}])"
    }
}

private fun wordsOf(seed: Seed): List<String> {
    return seed.indices.map { SeedWords[it] }
}
