/*
 * Entry-record filter that matches on a set of web domains, taking its combine behaviour from
 * CompositeFilter.
 */
package com.jallevo.pass

import com.jallevo.dataset.CompositeFilter
import unnamed.WebDomain

data class HavingUrl(val urls: Set<WebDomain>) : EntryRecordFilter(),
    CompositeFilter<HavingUrl> by CompositeFilter(
        urls, HavingUrl::urls, ::HavingUrl
    ) {
    /**
     * Requires at least one domain; repeated domains collapse into a single set entry.
     */
    constructor(domain: WebDomain, vararg domains: WebDomain) : this(domains.toSet() + domain)
}
