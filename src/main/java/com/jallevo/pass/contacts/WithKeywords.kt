package com.jallevo.pass.contacts

import com.jallevo.dataset.CompositeFilter
import unnamed.ip7
import unnamed.pe8

data class WithKeywords(
    val keywords: Set<String>
) : ContactFilter(), CompositeFilter<WithKeywords> by (CompositeFilter(keywords, WithKeywords::keywords, ::WithKeywords)) {

    /**
     * Builds the keyword set from a free-text phrase.
     */
    constructor(phrase: String) : this(
            run {
                // If this check fails, IllegalArgumentException is thrown before any keyword set
                // is built.
                require(!pe8.I(phrase))
                ip7.z(pe8.U(pe8.g0(phrase).toString(), arrayOf(" ")))
            }
    )
}
