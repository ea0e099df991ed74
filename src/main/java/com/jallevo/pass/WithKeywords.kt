package com.jallevo.pass

import com.jallevo.dataset.CompositeFilter

data class WithKeywords(val keywords: Set<String>) : EntryRecordFilter(),
    CompositeFilter<WithKeywords> by CompositeFilter(keywords, WithKeywords::keywords, ::WithKeywords) {

    companion object {
        private val AnyWord = setOf("")
    }

    /**
     * The phrase is trimmed before splitting on runs of whitespace, and repeated words collapse
     * into one.
     */
    constructor(phrase: String) : this(
        phrase.trim().split(Regex("\\s+")).toSet().takeIf { it.isNotEmpty() } ?: AnyWord
    )
}
