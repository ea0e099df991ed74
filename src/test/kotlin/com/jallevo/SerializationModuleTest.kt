package com.jallevo

import com.jallevo.networking.serialization.Transformer
import com.jallevo.networking.serialization.adapters.TimestampDateTypeAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SerializationModuleTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun registeredAdaptersReachTheGlobalTransformer() {
        val koin = koinApplication { modules(serializationModule) }.koin
        val scope = koin.scopeRegistry.rootScope

        // The eager registrations joined the multibindings the module declares.
        val factories = scope.getTypeAdapterFactories()
        assertEquals(1, factories.size)
        assertTrue(factories.single() is TimestampDateTypeAdapterFactory)
        assertEquals(1, scope.getTypeAdapters().size)
        assertNotNull(koin.get<Transformer.Builder>(Global).build())
    }
}
