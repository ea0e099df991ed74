/*
 * Holds an immutable, serializable rule for tag data sets whose only setting is an optional limit.
 * Rules are made through a Builder, either a fresh one from create() or invoke, or one seeded from
 * an existing rule by newBuilder() or newRule. Equality and hashing depend only on limit, so two
 * rules with the same limit count as equal.
 */
package com.jallevo.pass.tags

import java.io.Serializable

class EntryTagDataSetRule private constructor(builder: EntryTagDataSetRule.Builder) : Serializable {

    /**
     * allTags leaves this null.
     */
    val limit: Long? = builder.limit

    /**
     * Seeds a builder with this rule's limit, lets action change it, and returns a new rule,
     * leaving this one unchanged.
     */
    fun newRule(action: (builder: EntryTagDataSetRule.Builder) -> Unit): EntryTagDataSetRule {
        return newBuilder().let {
            action(it)
            it.build()
        }
    }

    fun newBuilder(): EntryTagDataSetRule.Builder {
        return EntryTagDataSetRule.Builder(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryTagDataSetRule) return false
        if (limit != other.limit) return false
        return true
    }

    override fun hashCode(): Int {
        // A null limit hashes to 0, in line with equals treating two null limits as equal.
        return limit?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "EntryTagDataSetRule(limit=$limit)"
    }

    class Builder : Serializable {
        var limit: Long? = null

        /**
         * Internal constructors mean code outside the module gets builders only from create() or
         * newBuilder().
         */
        internal constructor()

        internal constructor(rule: EntryTagDataSetRule) {
            this.limit = rule.limit
        }

        fun build(): EntryTagDataSetRule {
            return EntryTagDataSetRule(this)
        }
    }

    companion object {
        val allTags = create().build()

        @JvmStatic
        fun create(): Builder {
            return EntryTagDataSetRule.Builder()
        }

        /**
         * Lets callers write EntryTagDataSetRule { it.limit = 10 } to get a rule with limit 10.
         */
        operator fun invoke(action: (builder: EntryTagDataSetRule.Builder) -> Unit): EntryTagDataSetRule {
            return create().let {
                action(it)
                it.build()
            }
        }
    }

}
