/*
 * Holds an immutable query for entry shares that is built from a mutable Builder, covering
 * filters, the load flags, sort options and grouping. newBuilder and newRule turn a rule back into
 * a Builder to derive a variant. Equality, hashing and toString cover filters, both load flags and
 * sort options, but not groupBy.
 */
package com.jallevo.pass.shares

import com.jallevo.dataset.SortOptions

class EntrySharesRule(builder: Builder) {

    /**
     * The filters are copied into a fresh HashSet before aggregateInstances, so later edits to the
     * builder do not reach this rule, and the builder's insertion order is not kept.
     */
    val filters: Set<EntryShareFilter> = HashSet(builder.filters).aggregateInstances()

    val loadContacts: Boolean = builder.loadContacts

    /**
     * Grouping by entry forces this on: a builder with loadEntries false and groupBy Entry yields
     * true.
     */
    val loadEntries: Boolean = builder.loadEntries || builder.groupBy == GroupBy.Entry

    val sortOptions: SortOptions<ShareOrderBy>? = builder.sortOptions

    val groupBy: GroupBy? = builder.groupBy

    fun newBuilder(): Builder = Builder(this)

    override fun toString(): String {
        return "EntrySharesRule(filters=$filters, loadContacts=$loadContacts, loadEntries=$loadEntries, sortOptions=$sortOptions)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EntrySharesRule

        if (filters != other.filters) return false
        if (loadContacts != other.loadContacts) return false
        if (loadEntries != other.loadEntries) return false
        if (sortOptions != other.sortOptions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filters.hashCode()
        result = 31 * result + loadContacts.hashCode()
        result = 31 * result + loadEntries.hashCode()
        result = 31 * result + (sortOptions?.hashCode() ?: 0)
        return result
    }

    class Builder() {
        val filters: MutableSet<EntryShareFilter> = LinkedHashSet()
        var loadContacts: Boolean = false
        var loadEntries: Boolean = false
        var sortOptions: SortOptions<ShareOrderBy>? = null
        var groupBy: GroupBy? = null

        /**
         * Copies the derived loadEntries, so a rule built with groupBy Entry keeps loadEntries
         * true even if groupBy is cleared afterwards.
         */
        constructor(rule: EntrySharesRule) : this() {
            filters.addAll(rule.filters)
            loadContacts = rule.loadContacts
            loadEntries = rule.loadEntries
            sortOptions = rule.sortOptions
            groupBy = rule.groupBy
        }

        fun build(): EntrySharesRule {
            return EntrySharesRule(this)
        }
    }

    enum class GroupBy {
        Entry,
        Type
    }

    companion object {

        /**
         * Built once with no filters, no loading and no sort; getAllShares returns this same
         * instance.
         */
        private val AllShares = create().build()

        fun getAllShares(): EntrySharesRule = AllShares

        @JvmStatic
        fun create(): Builder = Builder()

        /**
         * Allows the form EntrySharesRule { loadContacts = true }.
         */
        inline operator fun invoke(action: Builder.() -> Unit): EntrySharesRule {
            return create().apply(action).build()
        }

        inline fun EntrySharesRule.newRule(action: Builder.() -> Unit): EntrySharesRule {
            return newBuilder().apply(action).build()
        }
    }

}
