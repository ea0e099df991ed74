/*
 * Caches up to maxSize pairs, dropping the least recently used one once an insert exceeds the
 * limit. Every value leaving the cache, whether evicted, replaced, removed or cleared, goes to the
 * optional evictFunction.
 */
package com.jallevo.utils

class LruCache<T : Any, R : Any> @JvmOverloads constructor(
    private val maxSize: Long,
    private val evictFunction: ((T, R) -> Unit)? = null,
) : Iterable<Map.Entry<T, R>> {

    private val entries: LinkedHashMap<T, R> =
        object : LinkedHashMap<T, R>(maxSize.toInt(), 0.75F, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<T, R>): Boolean {
                // Runs after each put; with maxSize 2, a third distinct key makes size 3 and
                // evicts the least recently accessed entry.
                val evict = size > maxSize
                if (evict) {
                    evictFunction?.invoke(eldest.key, eldest.value)
                }
                return evict
            }
        }

    fun get(key: T): R? {
        return entries[key]
    }

    fun set(key: T, value: R) {
        requireNotNull(key)
        requireNotNull(value)
        // A non-null result means the key existed, so the replaced value counts as evicted.
        entries.put(key, value)?.let { evictFunction?.invoke(key, it) }
    }

    fun remove(key: T): R? {
        return entries.remove(key)?.also { oldEntry ->
            evictFunction?.invoke(key, oldEntry)
        }
    }

    fun clear() {
        evictFunction?.let {
            if (entries.isNotEmpty()) {
                entries.iterator().run {
                    forEach {
                        evictFunction.invoke(it.key, it.value)
                        remove()
                    }
                }
                return
            }
        }
        entries.clear()
    }

    override fun iterator(): Iterator<Map.Entry<T, R>> {
        return entries.iterator()
    }
}
