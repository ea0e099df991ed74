/*
 * Defines a writable property store and helpers that fill it from JSON text. Values enter through
 * setValueOf. The setValueFrom overloads narrow a PropertiesSource entry to a Reader, parse it
 * with the property's readValue and pass the result to setValueOf. setValuesFrom repeats that for
 * every entry of a source, and the companion factories build a PropertyContainer, optionally
 * configured through a receiver lambda.
 */
package com.jallevo.features

import com.jallevo.utils.jsonReader
import java.io.IOException
import java.io.Reader
import java.io.StringReader

interface MutablePropertyProvider : PropertyProvider {
    fun <T> setValueOf(property: Property<T>, value: T, notify: Boolean = true): T

    /**
     * Reports true only when setValueOf returns null; the initial value defaults to the property's
     * own default.
     */
    fun <T> add(
        property: Property<T>,
        initialValue: T = property.defaultValue,
        notify: Boolean = true
    ): Boolean = setValueOf(property, initialValue, notify) == null

    fun remove(property: Property<*>, notify: Boolean = true): Boolean

    fun clear()

    companion object {
        operator fun invoke(label: String = "?"): MutablePropertyProvider =
            PropertyContainer(label)

        operator fun invoke(
            label: String = "?",
            action: (MutablePropertyProvider.() -> Unit)
        ): MutablePropertyProvider = PropertyContainer(label).apply(action)

        // Indexed assignment form, provider[p] = v, which always notifies.
        operator fun <T> MutablePropertyProvider.set(property: Property<T>, value: T): T =
            setValueOf(property, value, true)

        // Returns false without calling setValueOf when the source holds no value for property.id.
        fun <T> MutablePropertyProvider.setValueFrom(
            property: Property<T>,
            source: PropertiesSource,
            notify: Boolean = true
        ): Boolean = source.value(property.id)?.let { setValueFrom(property, it, notify) } ?: false

        @Throws(IOException::class)
        fun <T> MutablePropertyProvider.setValueFrom(
            property: Property<T>,
            input: String,
            notify: Boolean = true
        ): Boolean =
            StringReader(input).use { setValueFrom(property, it, notify) }

        fun <T> MutablePropertyProvider.setValueFrom(
            property: Property<T>,
            input: Reader,
            notify: Boolean = true
        ): Boolean {
            val value = jsonReader(input).use { property.readValue(it) }
            // Reports a change when setValueOf's result is not equal to the parsed value.
            return setValueOf(property, value, notify) != value
        }

        fun MutablePropertyProvider.setValuesFrom(
            propertyMapper: (String) -> Property<*>?,
            source: PropertiesSource,
            notify: Boolean = true,
            delayErrors: Boolean = false,
            invalidateMissing: Boolean = false
        ): Boolean {
            // Each update below is written as call || changed, so the call still runs once changed
            // is true; changed || call would skip all later updates.
            var changed = false
            if (delayErrors) {
                val errors = ArrayList<Exception>()
                source.forEach { (id, payload) ->
                    val property = propertyMapper(id)
                    // Payloads for ids the mapper does not know are closed unread.
                    if (property != null) {
                        try {
                            changed = setValueFrom(property, payload, notify) || changed
                        } catch (error: Exception) {
                            errors.add(error)
                        }
                    } else payload.close()
                }
                // Failures are collected until every entry has been tried, then thrown together as
                // suppressed exceptions of one RuntimeException; with delayErrors false, the first
                // failure propagates and ends the loop.
                if (errors.isNotEmpty()) {
                    throw RuntimeException()
                        .also { exception -> errors.forEach(exception::addSuppressed) }
                }
            } else {
                source.forEach { (id, payload) ->
                    val property = propertyMapper(id)
                    if (property != null) {
                        changed = setValueFrom(property, payload, notify) || changed
                    } else payload.close()
                }
            }
            if (invalidateMissing) {
                // Values the source no longer holds are dropped, so those properties fall back.
                val ids = source.map { (id, payload) -> payload.use { id } }.toSet()
                // Iterates the source a second time to collect its ids, closing each payload
                // opened for that purpose, then removes this provider's entries whose id is not
                // among them.
                filter { it.id !in ids }.forEach { changed = remove(it, notify) || changed }
            }
            return changed
        }
    }
}
