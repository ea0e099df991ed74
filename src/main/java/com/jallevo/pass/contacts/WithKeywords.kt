/*
 * Contact filter over a set of keywords, which a phrase can supply split on whitespace.
 */
package com.jallevo.pass.contacts

import com.jallevo.dataset.CompositeFilter

data class WithKeywords(
    val keywords: Set<String>
) : ContactFilter(), CompositeFilter<WithKeywords> by (CompositeFilter(keywords, WithKeywords::keywords, ::WithKeywords)) {

    constructor(phrase: String) : this(
            kotlin.run {
                // Blank input throws IllegalArgumentException here; otherwise trimming and
                // splitting would give a set holding one empty string.
                require(!phrase.isBlank())
                // Example: " red  red car " trims to "red  red car" and splits into the set
                // {"red", "car"}.
                phrase.trim().split(Regex("\\s+")).toSet()
            }
    )
}
