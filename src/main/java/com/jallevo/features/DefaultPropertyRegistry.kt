/*
 * Merges several property providers into one prioritized view. Lookups walk a sorted provider set
 * and take the first provider that answers, so higher priority wins and, at equal priority, the
 * later-added provider wins. A built-in defaults provider at the lowest priority stores each added
 * property's default and is the catalogue that iteration returns. Change events from registered
 * providers are re-emitted through notifyChanged. Update calls copy the provider list under the
 * lock, then run each suspend update outside it.
 */
package com.jallevo.features

import com.jallevo.features.PropertyProvider.Companion.get
import com.jallevo.utils.BaseObservable
import com.jallevo.utils.ObservableDelegate
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicLong

class DefaultPropertyRegistry : BaseObservable<PropertyProvider>(), PropertyRegistry {
    /**
     * Single calls are synchronized by the wrapper, but iterating it needs its own monitor held,
     * which is why every traversal below is inside synchronized(providers).
     */
    private val providers = Collections.synchronizedSortedSet(TreeSet<ProviderEntry>())
    /**
     * One shared lambda instance, so the reference registered in add(provider) is the same one
     * unregistered in remove(provider).
     */
    private val providerChangeListener: (PropertyProvider) -> Unit = { _ -> notifyChanged() }
    private val propertyDefaultsContainer = MutablePropertyProvider("Default")
    private val newPropertiesObservable = ObservableDelegate<Property<*>>()


    /**
     * The first incrementAndGet yields 1, which goes to the defaults provider from init.
     */
    private val insertionId = AtomicLong()

    data class ProviderEntry(
        val priority: Int,
        val provider: PropertyProvider,
        val insertionId: Long
    ) :
        Comparable<ProviderEntry> {
        // Entries of the same provider are equal; otherwise higher priority first, then the later insertion first.
        override fun compareTo(other: ProviderEntry): Int {
            if (provider == other.provider) {
                return 0
            }
            // Example: priorities 5 and 0 give -(1) = -1, so 5 sorts first; equal priorities with
            // ids 3 and 7 give -(-1) = 1, so id 7 sorts first.
            return (-(priority compareTo other.priority)).takeIf { it != 0 }
                ?: (-(insertionId compareTo other.insertionId))
        }
    }

    init {
        // Int.MIN_VALUE puts the defaults last, and any provider added later at that same priority
        // still sorts before it.
        add(propertyDefaultsContainer, Int.MIN_VALUE)
    }

    override suspend fun <T> update(property: Property<T>): T? = coroutineScope {
        // Suspend calls cannot run inside a synchronized block, so the matching providers are
        // copied out first.
        val updatableProviders = synchronized(providers) {
            providers.asSequence()
                .filter { it.provider.canUpdate(property) }
                .map { it.provider }
                .toList()
        }
        updatableProviders.forEach {
            ensureActive()
            it.update(property)
        }
        // The result is read back through the full priority order, so a higher-priority provider
        // can still override the value just updated.
        valueOf(property)
    }

    override suspend fun update(): Boolean = coroutineScope {
        val currentProviders = synchronized(providers) {
            providers.map { it.provider }
        }
        var updated = false
        currentProviders.forEach {
            ensureActive()
            // The non-short-circuit or puts update() first, so every provider is updated even
            // after one reports a change.
            updated = it.update() or updated
        }
        updated
    }

    override fun canUpdate(property: Property<*>): Boolean {
        return !property.flags.contains(Flag.CONSTANT) && synchronized(providers) {
            providers.firstOrNull { it.provider.canUpdate(property) }
        } != null
    }

    override fun named(id: String): Property<*>? {
        synchronized(providers) {
            providers.asSequence()
                .map { (_, provider) -> provider[id] }
                .filter { it != null }
                .forEach { return it!! }
        }
        return null
    }

    override fun originOf(property: Property<*>): String? {
        if (property.flags.contains(Flag.CONSTANT)) {
            // Constant properties report the same label the defaults provider was created with.
            return "Default"
        }
        synchronized(providers) {
            return providers.asSequence()
                .filter { it.provider.hasValue(property) }
                .map { it.provider.label }
                .firstOrNull()
        }
    }

    override fun <T> valueOf(property: Property<T>): T? {
        if (property.flags.contains(Flag.CONSTANT)) {
            return property.defaultValue
        }
        synchronized(providers) {
            val iterator =  providers.asSequence()
                .map { it.provider.valueOf(property) }
                .filter { it != null }

            // A null from a provider is skipped, so the next provider in priority order is asked.
            iterator.forEach { return it }
        }
        return null
    }

    override fun hasValue(property: Property<*>): Boolean {
        synchronized(providers) {
            for (provider in providers) {
                if (provider.provider.hasValue(property)) {
                    return true
                }
            }
        }
        return false
    }

    override fun <T> add(property: Property<T>) {
        // A non-null previous value in the defaults provider is treated as a duplicate
        // registration.
        if (propertyDefaultsContainer.setValueOf(property, property.defaultValue) != null) {
            throw IllegalArgumentException("Property with id='${property.id}' has already been added.")
        }
        // New-property listeners hear only about additions that passed the duplicate check.
        newPropertiesObservable.notifyChanged(property)
    }

    override fun <T> remove(property: Property<T>) {
        if (!propertyDefaultsContainer.remove(property)) {
            throw IllegalArgumentException("Property with id='${property.id}' hasn't been added.")
        }
    }

    override fun add(provider: PropertyProvider, priority: Int): Boolean {
        synchronized(providers) {
            // Re-adding a provider at the same priority is a no-op returning false; a different
            // priority throws.
            providers.firstOrNull { it.provider == provider }?.also { existing ->
                if (existing.priority != priority) {
                    throw IllegalArgumentException("$provider already added with a priority=`${existing.priority}`.")
                }
                return false
            }
            // Entries compare equal only for the same provider, which is not here, so the add succeeds.
            providers.add(
                ProviderEntry(
                    priority,
                    provider,
                    insertionId.incrementAndGet()
                )
            )
            provider.registerOnChangedListener(providerChangeListener)
            notifyChanged()
            return true
        }
    }

    override fun clear() {
        synchronized(providers) {
            // Mapping to a new list before removing avoids mutating the set while iterating it;
            // remove re-enters the same monitor. The defaults provider stays registered and is
            // only emptied.
            providers
                .map { it.provider }
                .filterNot { it === propertyDefaultsContainer }
                .forEach { remove(it) }
        }
        propertyDefaultsContainer.clear()
    }

    override fun remove(provider: PropertyProvider): Boolean {
        synchronized(providers) {
            providers.firstOrNull { it.provider == provider }?.also {
                it.provider.unregisterOnChangedListener(providerChangeListener)
                providers.remove(it)
                notifyChanged()
                return true
            }
            return false
        }
    }

    override fun addNewPropertyListener(listener: (Property<*>) -> Unit) {
        newPropertiesObservable.registerOnChangedListener(listener)
    }

    override fun iterator(): Iterator<Property<*>> {
        // Iteration covers only properties added through add(property), not properties that other
        // providers merely hold.
        return propertyDefaultsContainer.iterator()
    }

    override fun removeNewPropertyListener(listener: (Property<*>) -> Unit) {
        newPropertiesObservable.unregisterOnChangedListener(listener)
    }
}
