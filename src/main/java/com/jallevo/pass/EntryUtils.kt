/*
 * Applies the builder to a copy of an existing rule, or to a fresh rule when the receiver is null.
 */
package com.jallevo.pass

fun EntryDataSetRule?.newRuleOrCreate(builder: EntryDataSetRule.Builder.() -> Unit): EntryDataSetRule {
    return this?.newBuilder()
        ?.apply(builder)
        ?.build()
        ?: EntryDataSetRule.create().apply(builder).build()
}
