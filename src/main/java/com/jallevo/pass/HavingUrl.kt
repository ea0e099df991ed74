package com.jallevo.pass

import com.jallevo.dataset.CompositeFilter
import unnamed.WebDomain as HttpUrl

data class HavingUrl(val urls: Set<HttpUrl>) : EntryRecordFilter(),
    CompositeFilter<HavingUrl> by CompositeFilter(
        urls, HavingUrl::urls, ::HavingUrl
    ) {
    /**
     * Requires at least one URL, and duplicates collapse, so HavingUrl(a, a, b) holds {a, b}.
     */
    constructor(domain: HttpUrl, vararg domains: HttpUrl) : this(domains.toSet() + domain)
}
