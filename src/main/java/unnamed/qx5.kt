@file:OptIn(KoinInternalApi::class)

package unnamed

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

/**
 * `qx5`: registers a ready-made single [BeanDefinition] in a Koin [Module], as Module.single does
 * for a definition it builds itself (autofillModule's qualified AutoFillState flow uses it).
 */
object qx5 {
    fun <T> a(definition: BeanDefinition<T>, module: Module) {
        module.indexPrimaryType(SingleInstanceFactory(definition))
    }
}
