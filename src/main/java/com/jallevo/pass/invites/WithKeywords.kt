package com.jallevo.pass.invites

import com.jallevo.dataset.CompositeFilter

/**
 * A blank phrase throws IllegalArgumentException; repeated words collapse into one keyword.
 */
data class WithKeywords(val keywords: Set<String>) : InviteFilter(),
    CompositeFilter<WithKeywords> by CompositeFilter(keywords, WithKeywords::keywords, ::WithKeywords) {
    // Splits a non-blank phrase on runs of whitespace into keywords.
    constructor(phrase: String) : this(
        phrase.also { require(!it.isBlank()) }.trim().split(Regex("\\s+")).toSet()
    )
}
