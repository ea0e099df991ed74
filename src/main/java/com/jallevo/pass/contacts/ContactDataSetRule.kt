/*
 * Describes which contacts a data set holds: a set of filters plus an optional limit, set up
 * through a mutable Builder. Filters are copied and passed through aggregateInstances when the
 * rule is built. Equality and hashing use only filters and limit, so two rules built the same way
 * compare equal.
 */
package com.jallevo.pass.contacts

import java.io.Serializable

class ContactDataSetRule private constructor(builder: Builder) : Serializable {

    /**
     * Copying into a new HashSet keeps later edits to the builder's set from changing this rule.
     */
    val filters: Set<ContactFilter> = HashSet(builder.filters)
        .aggregateInstances()

    val limit = builder.limit

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactDataSetRule) return false

        if (filters != other.filters) return false
        if (limit != other.limit) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filters.hashCode()
        // A null limit counts as 0; for limit 5 the result is 31 * filters.hashCode() + 5.
        result = 31 * result + (limit?.hashCode() ?: 0)
        return result
    }

    fun newBuilder() = Builder(this)

    fun newRule(action: Builder.() -> Unit) = newBuilder().apply(action).build()

    override fun toString(): String {
        return "ContactDataSetRule(filters=$filters, limit=$limit)"
    }


    class Builder : Serializable {

        val filters = mutableSetOf<ContactFilter>()
        var limit: Long? = null

        internal constructor()
        /**
         * Seeds the builder with an existing rule's values, so newRule edits a copy and leaves
         * this rule as it was.
         */
        internal constructor(rule: ContactDataSetRule) {
            filters += rule.filters
            limit = rule.limit
        }

        fun build() = ContactDataSetRule(this)

    }

    companion object {
        /**
         * Built once with no filters and no limit; allContacts returns this same instance every
         * time.
         */
        private val AllContacts: ContactDataSetRule = ContactDataSetRule {  }

        val allContacts: ContactDataSetRule
            get() = AllContacts

        @JvmStatic
        fun create() = Builder()

        /**
         * Lets callers write ContactDataSetRule { limit = 10 } to configure and build a rule in
         * one expression.
         */
        inline operator fun invoke(action: Builder.() -> Unit) = create().apply(action).build()
    }

}
