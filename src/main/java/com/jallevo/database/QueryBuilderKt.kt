/*
 * Creates a QueryBuilder configured by a lambda, and adds isNotEmpty.
 */
@file:JvmName("QueryBuilderKt")

package com.jallevo.database

inline fun buildQuery(builder: QueryBuilder.() -> Unit): QueryBuilder {
    return QueryBuilder().apply(builder)
}

fun QueryBuilder.isNotEmpty(): Boolean = !isEmpty()
