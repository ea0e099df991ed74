package com.jallevo.pass

public interface DomainSuffixResolver {

    /**
     * Public suffix.
     *
     * Returns the public suffix of the specified domain.
     *
     * @return the public suffix portion of name
     */
    public fun getPublicSuffix(domain: String): String?

    /**
     * Public suffix plus one.
     *
     * Returns the public suffix of the specified domain plus one more label.
     */
    public fun getPublicSuffixPlusOne(domain: String): String?

    /**
     * Prepares this instance for use.
     */
    public suspend fun initialize()

    /**
     * Is public suffix.
     *
     * Returns true if the specified domain is a public suffix.
     *
     * @return public suffix or not
     */
    public fun isPublicSuffix(domain: String): Boolean

    public companion object {
        private object NoOpInstance : DomainSuffixResolver {
            override fun getPublicSuffix(domain: String): String {
                throw UnsupportedOperationException()
            }

            override fun getPublicSuffixPlusOne(domain: String): String {
                throw UnsupportedOperationException()
            }

            override suspend fun initialize() {
                throw UnsupportedOperationException()
            }

            override fun isPublicSuffix(domain: String): Boolean {
                throw UnsupportedOperationException()
            }
        }

        private var currentDefault: DomainSuffixResolver = NoOpInstance

        public var default: DomainSuffixResolver
            get() = synchronized(this) {
                if (currentDefault == NoOpInstance) {
                    throwDefaultNotSet()
                }

                currentDefault
            }
            set(value) = synchronized(this) {
                if (value == NoOpInstance) {
                    throwDefaultNotSet()
                }

                currentDefault = value
            }

        private fun throwDefaultNotSet(): Nothing {
            throw IllegalStateException(
                "Default DomainSuffixResolver instance not set, \n" +
                        "call DomainSuffixResolver.setDefault() before attempting to use an instance \n" +
                        "returned by DomainSuffixResolver.Default."
            )
        }
    }
}
