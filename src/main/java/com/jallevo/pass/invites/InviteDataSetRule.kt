/*
 * Holds a read-only query rule for invites: a set of filters plus an optional limit. Rules are
 * made only through Builder, either fresh from create() or invoke, or copied from an existing rule
 * via newBuilder. Building a rule merges repeated filter kinds into one filter each, and equality
 * compares both filters and limit.
 */
package com.jallevo.pass.invites

import java.io.Serializable

public class InviteDataSetRule private constructor(builder: Builder) : Serializable {
    /**
     * Copies the builder's set so later builder edits don't reach this rule, then merges same-kind
     * filters in that copy; e.g. two WithDirection filters become one.
     */
    public val filters: Set<InviteFilter> = HashSet(builder.filters).aggregateInstances()
    public val limit: Long? = builder.limit

    public fun newBuilder(): Builder {
        return Builder(this)
    }

    /**
     * Edits a copy; this rule stays unchanged.
     */
    public fun newRule(action: Builder.() -> Unit): InviteDataSetRule {
        return newBuilder().apply(action).build()
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InviteDataSetRule) return false

        if (filters != other.filters) return false
        if (limit != other.limit) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = filters.hashCode()
        result = 31 * result + (limit?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String {
        return "InviteDataSetRule(filters=$filters, limit=$limit)"
    }

    public class Builder() : Serializable {
        public val filters: MutableSet<InviteFilter> = mutableSetOf()
        public var limit: Long? = null

        public constructor(rule: InviteDataSetRule) : this() {
            filters.addAll(rule.filters)
            this.limit = rule.limit
        }

        public fun build(): InviteDataSetRule = InviteDataSetRule(this)
    }

    public companion object {
        /**
         * No filters and no limit, so filterBy passes every invite through.
         */
        public val AllInvites: InviteDataSetRule = create().build()

        @JvmStatic
        public fun create(): Builder {
            return Builder()
        }

        public inline operator fun invoke(action: Builder.() -> Unit): InviteDataSetRule {
            return create().apply(action).build()
        }
    }

}
