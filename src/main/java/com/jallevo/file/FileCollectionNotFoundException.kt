/*
 * Thrown when a file collection cannot be found; the message includes the id when one is given and
 * omits it when it is null.
 */
package com.jallevo.file

class FileCollectionNotFoundException(val targetId: Long? = null) : RuntimeException("File collection ${targetId?.let { "with id `$it`" } ?: "" } not found.")
