/*
 * Describes a provider that also accepts single properties and whole providers, each provider with
 * an integer priority, and lets listeners hear about new properties.
 */
package com.jallevo.features

interface PropertyRegistry : PropertyProvider {
    fun <T> add(property: Property<T>)

    fun add(provider: PropertyProvider, priority: Int): Boolean

    /**
     * Providers added without a priority get PRIORITY_NORMAL, which sits between PRIORITY_LOW and
     * PRIORITY_HIGH.
     */
    fun add(provider: PropertyProvider): Boolean {
        return add(provider, PRIORITY_NORMAL)
    }

    fun addNewPropertyListener(listener: (Property<*>) -> Unit)

    fun originOf(property: Property<*>): String?

    fun remove(provider: PropertyProvider):Boolean

    fun <T> remove(property: Property<T>)

    fun removeNewPropertyListener(listener: (Property<*>) -> Unit)

    fun clear()

    override fun named(id: String): Property<*>?

    companion object {
        // The named priorities run from the full Int minimum to the full Int maximum.
        const val PRIORITY_MIN = Int.MIN_VALUE
        const val PRIORITY_LOW = -1
        const val PRIORITY_NORMAL = 0
        const val PRIORITY_HIGH = 1
        const val PRIORITY_MAX = Int.MAX_VALUE

        const val ORIGIN_DEFAULT = "Default"
    }
}
