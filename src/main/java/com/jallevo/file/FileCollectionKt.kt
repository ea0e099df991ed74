/*
 * Adds emptiness checks based on size; an unknown size of -1 counts as neither empty nor
 * non-empty.
 */
@file:JvmName("FileCollectionKt")

package com.jallevo.file

val FileCollection<*>.isEmpty : Boolean
    get() = size == 0

val FileCollection<*>.isNotEmpty : Boolean
    get() = size > 0
