/*
 * Copies the receiver into a builder, lets the action edit it, and returns a plain SortOptions.
 */
@file:JvmName("SortOptionsKt")

package com.jallevo.dataset

fun <T : SortOptions<R>, R : Enum<R>> T.mutate(action: (SortOptions.Builder<R>) -> Unit): SortOptions<R> {
    val builder: SortOptions.Builder<R> = this.newBuilder()
    action(builder)
    return builder.build()
}
