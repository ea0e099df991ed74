/*
 * Checks that the registry reports a property's default until a provider added with high priority
 * supplies a value. That value then wins and the provider is named as its origin, while a property
 * declared constant keeps its default whatever a provider sets.
 */
package com.jallevo.features

import com.jallevo.features.MutablePropertyProvider.Companion.set
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultPropertyRegistryTest {
    @Test
    fun higherPriorityProviderOverridesDefaultAndConstantsKeepTheirDefault() {
        val registry = DefaultPropertyRegistry()
        val limit = integerProperty("limit", default = 3)
        val fixed = integerProperty("fixed", default = 7, constant = true)
        registry.add(limit)
        registry.add(fixed)
        assertEquals(3, registry.valueOf(limit))
        val remote = MutablePropertyProvider("remote")
        remote[limit] = 9
        remote[fixed] = 1
        // Once added with PRIORITY_HIGH, the remote provider's 9 replaces the default 3.
        registry.add(remote, PropertyRegistry.PRIORITY_HIGH)
        assertEquals(9, registry.valueOf(limit))
        assertEquals("remote", registry.originOf(limit))
        // fixed was declared constant, so the remote provider's 1 is ignored and 7 stays.
        assertEquals(7, registry.valueOf(fixed))
    }
}
