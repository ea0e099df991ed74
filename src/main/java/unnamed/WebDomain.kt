package unnamed

/**
 * A page or app an autofill request comes from, kept as its URL ("https://host/path" for a web
 * page, "androidapp://package" for an app).
 */
data class WebDomain(val url: String) {
    /** "https", "http" or "androidapp". */
    val scheme: String? get() = url.substringBefore("://", "").ifEmpty { null }

    /** The web host, or the package name of an "androidapp" URL. */
    val host: String? get() = url.substringAfter("://").substringBefore('/').substringBefore(':').ifEmpty { null }

    /** The same as [scheme], under the name the save request reads. */
    val type: String? get() = scheme

    /** The app's package name for an "androidapp" URL, else null. */
    val id: String? get() = if (scheme == "androidapp") host else null

    /** The web host, else null for an app. */
    val domain: String? get() = if (scheme == "androidapp") null else host
}

/** The same type under the name the autofill picker uses for it. */
typealias DomainUrl = WebDomain
