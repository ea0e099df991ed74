/*
 * Reads text from an okio Source into a list of lines, in order.
 */
package com.jallevo

import okio.Source
import okio.buffer

internal object Importer {

    /**
     * use closes the source after reading, even when reading throws.
     */
    fun importPasswords(sourceFactory: () -> Source): List<String> {
        return sourceFactory().use { importPasswords(it) }
    }

    fun importPasswords(source: Source): List<String> {
        val result: MutableList<String> = mutableListOf()
        val sourceBuffer = source.buffer()
        while (true) {
            val line = sourceBuffer.readUtf8Line() ?: break
            result.add(line)
        }
        return result
    }
}
