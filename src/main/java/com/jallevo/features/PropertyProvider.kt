/*
 * Defines read access to a set of properties and their values, and adds companion helpers for
 * defaults, strict lookup, JSON output, construction and registry membership. By default a
 * provider cannot refresh anything: canUpdate is false, update() returns false, and
 * update(property) just returns the current value. invalidate starts these updates on GlobalScope
 * without waiting, so the caller gets no result or error back. The invoke operators let
 * PropertyProvider(label) { ... } build a PropertyContainer and fill it through the mutable
 * interface.
 */
package com.jallevo.features

import com.jallevo.utils.jsonWriter
import com.jallevo.utils.Observable
import java.io.StringWriter
import java.io.Writer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

interface PropertyProvider : Observable<PropertyProvider>, Iterable<Property<*>> {
    val label: String
        get() = LABEL_UNSPECIFIED


    fun <T> valueOf(property: Property<T>): T?

    fun hasValue(property: Property<*>): Boolean

    fun named(id: String): Property<*>?

    override operator fun iterator(): Iterator<Property<*>>

    fun canUpdate(property: Property<*>): Boolean {
        return false
    }

    suspend fun update(): Boolean {
        return false
    }

    suspend fun <T> update(property: Property<T>): T? {
        return valueOf(property)
    }

    fun invalidate(property: Property<*>) {
       GlobalScope.launch {
           update(property)
       }
    }

    fun invalidate() {
        GlobalScope.launch {
            update()
        }
    }

    companion object {
        const val LABEL_UNSPECIFIED = "?"

        /**
         * The fallback is used only when valueOf gives null, and the result is still null if the
         * fallback is null too.
         */
        fun <T> PropertyProvider.valueOf(property: Property<T>, or: T? = property.defaultValue): T? {
            return valueOf(property) ?: or
        }

        /**
         * The extension get below compiles to the same JVM signature, get(PropertyProvider,
         * Property), so this one is renamed to getOf to avoid a clash.
         */
        @JvmName("getOf") fun <T> get(provider: PropertyProvider, property: Property<T>): T = provider.get(property)

        operator fun <T> PropertyProvider.get(property: Property<T>): T {
            // Unlike valueOf, this never returns null: a missing value throws
            // NoSuchElementException, naming the property id.
            return valueOf(property) ?: throw NoSuchElementException("No value for property '${property.id}'.")
        }

        fun <T> PropertyProvider.writeValueOf(property: Property<T>): String {
            return StringWriter().use { stringWriter ->
                writeValueOf(property, stringWriter)
                // If the property has no value, nothing is written, so the result is an empty
                // string.
                stringWriter.toString()
            }
        }

        /**
         * JSON is written only for a non-null value, and that value is returned. Otherwise output
         * is left untouched and null is returned.
         */
        fun <T> PropertyProvider.writeValueOf(property: Property<T>, output: Writer): T? {
            val value = valueOf(property)
            if (value != null) {
                val writer = jsonWriter(output)
                writer.use {
                    property.writeValue(it, value)
                }
                return value
            }
            return null
        }

        operator fun PropertyProvider.get(propertyId: String): Property<*>? {
            return named(propertyId)
        }

        operator fun invoke(
            label: String = LABEL_UNSPECIFIED
        ):  PropertyProvider {
            return PropertyContainer(label)
        }

        operator fun invoke(
            label: String = LABEL_UNSPECIFIED,
            action: MutablePropertyProvider.() -> Unit
        ): PropertyProvider {
            val container = PropertyContainer(label)
            container.action()
            return container
        }

        /**
         * config runs only when registry.add reports true. In every case the receiver is returned
         * for chaining.
         */
        fun <T : PropertyProvider> T.register(
            registry: PropertyRegistry = RuntimeProperties, config: T.(PropertyRegistry) -> Unit = {}): T = also { propertyProvider ->
            if (registry.add(propertyProvider)) {
                config(propertyProvider, registry)
            }
        }

        fun <T : PropertyProvider> T.unregister(
            registry: PropertyRegistry = RuntimeProperties, cleanup: T.(PropertyRegistry) -> Unit = {}
        ): T = also { propertyProvider ->
            if (registry.remove(propertyProvider)) {
                cleanup(propertyProvider, registry)
            }
        }

    }
}
