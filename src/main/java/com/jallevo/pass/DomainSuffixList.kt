package com.jallevo.pass

import android.content.Context
import com.google.common.net.InternetDomainName
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The public suffix list AndroidDomainSuffixResolver reads: Guava's copy of the list
 * (InternetDomainName). Names that are no domain (IP addresses, empty) give null.
 */
internal class DomainSuffixList(
    context: Context,
    private val backgroundDispatcher: CoroutineDispatcher,
    val scope: CoroutineScope,
) {
    /** Loads the list (Guava's table is built on first use). */
    suspend fun load() {
        withContext(backgroundDispatcher) { InternetDomainName.isValid("example.com") }
    }

    private fun name(domain: String): InternetDomainName? =
        if (InternetDomainName.isValid(domain)) InternetDomainName.from(domain) else null

    fun publicSuffix(domain: String): String? = name(domain)?.publicSuffix()?.toString()

    fun publicSuffixPlusOne(domain: String): String? =
        name(domain)?.takeIf { it.isUnderPublicSuffix }?.topPrivateDomain()?.toString()

    fun isPublicSuffix(domain: String): Boolean = name(domain)?.isPublicSuffix == true
}
