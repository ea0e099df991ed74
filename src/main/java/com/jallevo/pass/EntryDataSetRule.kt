/*
 * Describes an immutable query over entries: a set of filters, an optional sort order, an optional
 * row limit and whether results are grouped. Rules are made only through the mutable Builder,
 * whose build call validates the settings and copies the filters. newBuilder and newRule derive
 * altered copies.
 */
package com.jallevo.pass

import com.jallevo.dataset.SortOptions
import java.io.Serializable

class EntryDataSetRule private constructor(builder: Builder) : Serializable {

    val filters: Set<EntryRecordFilter>
    val sortOptions: SortOptions<EntryOrderBy>?
    val groupEntries: Boolean
    val limit: Long?

    init {
        // Grouping requires sortOptions; otherwise build() throws IllegalArgumentException.
        require(builder.groupEntries == false || builder.sortOptions != null) {
            "Groups are enabled but sortOptions are missing."
        }
        // Copies the builder's set so later edits to the builder don't change this rule.
        filters = HashSet(builder.filters).aggregateInstances()
        sortOptions = builder.sortOptions
        groupEntries = builder.groupEntries
        limit = builder.limit
    }

    /**
     * groupEntries is left out, so rules that differ only in grouping compare equal; hashCode
     * agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryDataSetRule) return false

        if (filters != other.filters) return false
        if (sortOptions != other.sortOptions) return false
        if (limit != other.limit) return false
        return true
    }

    override fun hashCode(): Int {
        var result = filters.hashCode()
        result = 31 * result + (sortOptions?.hashCode() ?: 0)
        result = 31 * result + (limit?.hashCode() ?: 0)
        return result
    }

    fun newBuilder(): Builder = Builder(this)

    /**
     * Copies this rule into a builder, applies the edits and builds, leaving this rule untouched.
     */
    inline fun newRule(action: Builder.() -> Unit): EntryDataSetRule = newBuilder().apply(action).build()


    override fun toString(): String {
        return "EntryDataSetRule(filters=$filters, sortOptions=$sortOptions, limit=$limit)"
    }


    class Builder() : Serializable {
        val filters: MutableSet<EntryRecordFilter> = mutableSetOf()
        var sortOptions: SortOptions<EntryOrderBy>? = null
        var limit: Long? = null
        var groupEntries: Boolean = false

        constructor(rule: EntryDataSetRule) : this() {
            this.filters += rule.filters
            this.sortOptions = rule.sortOptions
            this.limit = rule.limit
            this.groupEntries = rule.groupEntries
        }

        fun build(): EntryDataSetRule = EntryDataSetRule(this)
    }


    companion object {

        @JvmStatic
        fun create(): Builder = Builder()

        /**
         * Allows construction in the style EntryDataSetRule { limit = 10 }.
         */
        inline operator fun invoke(action: Builder.() -> Unit): EntryDataSetRule = create().apply(action).build()

        /**
         * No filters, sort or limit, with grouping off.
         */
        val AllEntries: EntryDataSetRule = create().build()

        val DefaultSortOptions: SortOptions<EntryOrderBy> = SortOptions(EntryOrderBy.TITLE, descending = false)
    }
}
