/*
 * Entry-record filter on a set of web domains, which delegates its CompositeFilter behaviour to an
 * instance built from that set.
 */
package com.jallevo.pass

import com.jallevo.dataset.CompositeFilter

data class HavingWebDomain(val domains: Set<String>) :
    EntryRecordFilter(),
    CompositeFilter<HavingWebDomain> by CompositeFilter(
        domains,
        HavingWebDomain::domains,
        ::HavingWebDomain
    ) {

    /**
     * Copies the vararg into a set and adds the first domain, so there is at least one domain and
     * duplicates collapse.
     */
    constructor(domain: String, vararg domains: String) : this(domains.toMutableSet().apply {
        add(domain)
    })
}
