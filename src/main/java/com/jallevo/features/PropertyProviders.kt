/*
 * Creates a PropertyContainer, passes each given property to its add in argument order, and
 * returns it.
 */
package com.jallevo.features

fun providerOf(vararg properties: Property<*>): PropertyProvider {
    val container = PropertyContainer()
    properties.forEach {property ->
        container.add(property)
    }
    return container
}
