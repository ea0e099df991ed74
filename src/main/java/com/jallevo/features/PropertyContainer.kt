/*
 * Stores property values in a concurrent map ordered by property id and tells its observers when
 * values are set, removed or cleared. setValueOf checks the value with the property's accept
 * before storing it. After a real change it notifies the container's observers first and then the
 * property itself, if the property is mutable. Reads and iteration go straight to the map, so they
 * see keys in id order.
 */
package com.jallevo.features

import com.jallevo.utils.BaseObservable
import java.util.concurrent.ConcurrentSkipListMap

class PropertyContainer(
    override val label: String = PropertyProvider.LABEL_UNSPECIFIED
) : BaseObservable<PropertyProvider>(), MutablePropertyProvider {

    /**
     * Keys are compared by id alone, so two Property objects with the same id share one slot and
     * can replace each other's values.
     */
    private val values = ConcurrentSkipListMap<Property<*>, Any>(Comparator{p1: Property<*>, p2: Property<*> ->
        compareValues(p1.id, p2.id)
    })

    override fun <T> valueOf(property: Property<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return values[property] as T?
    }

    override fun hasValue(property: Property<*>): Boolean {
        return values.containsKey(property)
    }

    override fun named(id: String): Property<*>? {
        // This scans the keys one by one in id order, so the cost grows with the number of stored
        // properties.
        return values.keys.firstOrNull { property -> property.id == id }
    }

    override fun iterator(): Iterator<Property<*>> {
        return values.keys.iterator()
    }

    override fun <T> setValueOf(property: Property<T>, value: T, notify: Boolean): T {
        require(property.accept(value)) { "Invalid value for property." }
        val oldValue = values.put(property, value as Any)
        // The check uses equals, so writing an equal value, or passing notify as false, stores the
        // value without firing any event.
        if(notify && oldValue != value) {
            notifyChanged()
            (property as? MutableProperty<T>)?.notifyChanged(value)
        }
        @Suppress("UNCHECKED_CAST")
        return oldValue as T
    }

    override fun remove(property: Property<*>, notify: Boolean): Boolean {
        val removed = values.remove(property)
        if(removed != null && notify) {
            notifyChanged()
        }
        return removed != null
    }

    override fun clear() {
        // removeAll returns true only when some key was actually removed, so clearing an empty
        // container fires no event.
        if(values.keys.removeAll { true }) {
            notifyChanged()
        }
    }

    override fun toString(): String {
        return "PropertyContainer(label='$label', size=${values.size})"
    }
}
