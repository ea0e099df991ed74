/*
 * Checks the DomainSuffixResolver instance for the application. A host resolves to its public
 * suffix plus one label, a suffix is recognised as public, and an IP address gives no domain.
 */
package com.jallevo.pass

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The resolver the Application sets as default: a saved login's site is its registrable domain. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DomainSuffixResolverTest {
    @Test
    fun registrableDomainOfAHostAndNoneForAnAddress() {
        // getInstance takes the application context.
        val resolver = DomainSuffixResolver.getInstance(RuntimeEnvironment.getApplication())
        // For "login.example.co.uk" the public suffix is "co.uk", and one more label gives
        // "example.co.uk".
        assertEquals("example.co.uk", resolver.getPublicSuffixPlusOne("login.example.co.uk"))
        assertTrue(resolver.isPublicSuffix("co.uk"))
        // A numeric address has no registrable domain, so the result is null.
        assertNull(resolver.getPublicSuffixPlusOne("10.0.0.1"))
    }
}
