package com.jallevo

import com.jallevo.networking.serialization.Transformer
import com.jallevo.networking.serialization.adapters.TimestampDateTypeAdapterFactory
import com.jallevo.pass.ProgramActivityTest
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/** The serialization module in the program's graph: its eager registrations reach the global transformer. */
class SerializationModuleTest : ProgramActivityTest() {

    @OptIn(KoinInternalApi::class)
    @Test
    fun registeredAdaptersReachTheGlobalTransformer() {
        val koin = GlobalContext.get()
        val scope = koin.scopeRegistry.rootScope

        // The eager registrations joined the multibindings the module declares.
        assertTrue(scope.getTypeAdapterFactories().any { it is TimestampDateTypeAdapterFactory })
        assertTrue(scope.getTypeAdapters().isNotEmpty())
        assertNotNull(koin.get<Transformer.Builder>(Global).build())
    }
}
