package unnamed

/**
 * A page or app an autofill request comes from, kept as its URL ("https://host/path" for a web
 * page, "androidapp://package" for an app).
 */
data class WebDomain(val url: String)

/** The same type under the name the autofill picker uses for it. */
typealias DomainUrl = WebDomain
