/*
 * Forwards each call to the top-level function of the same name in this package, with the
 * arguments in the same order, so callers get named parameters and defaults through the object.
 * register adds a property to RuntimeProperties and returns the same instance, so a property can
 * be created and registered in one expression.
 */
package com.jallevo.features

/**
 * The functions of Properties.kt under the name that Kotlin callers reach them by
 * (`Properties.booleanProperty(...)`, `Properties.register(this)`). `internal` marks a constant
 * property and `remote` one that may be configured remotely.
 */
object Properties {
    fun booleanProperty(id: String, group: String? = null, description: String? = null, defaultValue: Boolean = false, internal: Boolean = false, remote: Boolean = false) =
        com.jallevo.features.booleanProperty(id, group, description, defaultValue, internal, remote)

    fun integerProperty(id: String, group: String? = null, description: String? = null, defaultValue: Int = 0, constraint: (Int) -> Boolean = { true }, internal: Boolean = false, remote: Boolean = false) =
        com.jallevo.features.integerProperty(id, group, description, defaultValue, constraint, internal, remote)

    fun longProperty(id: String, group: String? = null, description: String? = null, defaultValue: Long = 0L, constraint: (Long) -> Boolean = { true }, internal: Boolean = false, remote: Boolean = false) =
        com.jallevo.features.longProperty(id, group, description, defaultValue, constraint, internal, remote)

    /**
     * Unlike the other builders, this one takes a JSON reader and writer for the value, and its
     * flags are named constant and configureRemotely rather than internal and remote.
     */
    fun <T> property(id: String, description: String?, default: T, reader: (javax.json.stream.JsonParser) -> T, writer: (javax.json.stream.JsonGenerator, T) -> Unit, group: String? = null, accept: (T) -> Boolean = { true }, constant: Boolean = false, configureRemotely: Boolean = false) =
        com.jallevo.features.property(id, description, default, reader, writer, group, accept, constant, configureRemotely)

    fun <T : Comparable<T>> greaterOrEqual(value: T) = com.jallevo.features.greaterOrEqual(value)

    fun <T> register(property: Property<T>): Property<T> = property.also { RuntimeProperties.add(it) }

    /**
     * The JvmName keeps this extension apart from register(property) on the JVM. Once its receiver
     * becomes a parameter, both functions would otherwise take the same single Property argument.
     */
    @JvmName("registerReceiver")
    fun <T> Property<T>.register(): Property<T> = register(this)
}
