/*
 * Holds four composable lambdas in a Kotlin object. Each is wrapped in ComposableLambdaHolder
 * under its own integer key and is built once, when the object is first accessed. Its matching
 * getter returns it unchanged, so every caller shares one instance. Three of the lambdas draw
 * nothing: when shouldExecute returns false they call skipToGroupEnd, and otherwise they just
 * return. The fourth draws an icon tinted with the palette's primary colour.
 */
package com.jallevo.pass

import unnamed.CardIcons
import unnamed.ComposableLambdaHolder
import unnamed.Composer
import unnamed.IconComposables
import unnamed.PaletteLocals

object `ComposableSingletons$SuggestionCardKt` {
    private val `lambda$1752016402`: Function2<Composer, Int, Unit> =
        ComposableLambdaHolder(1752016402, false, { composer: Composer, changed: Int ->
            if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `_lambda$_1829786311`: Function2<Composer, Int, Unit> =
        ComposableLambdaHolder(-1829786311, false, { composer: Composer, changed: Int ->
            if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `_lambda$_1025558404`: Function2<Composer, Int, Unit> =
        ComposableLambdaHolder(-1025558404, false, { composer: Composer, changed: Int ->
            if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `_lambda$_1562658134`: Function2<Composer, Int, Unit> =
        ComposableLambdaHolder(-1562658134, false, { composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // Icon tinted with the palette colour read from the composition
                IconComposables.Icon(
                    CardIcons.icon(), null, null,
                    composer.consume(PaletteLocals.LocalPalette).primary, composer, 48, 4
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    fun `getLambda$_1025558404$common_release`(): Function2<Composer, Int, Unit> {
        return `_lambda$_1025558404`
    }

    fun `getLambda$_1562658134$common_release`(): Function2<Composer, Int, Unit> {
        return `_lambda$_1562658134`
    }

    fun `getLambda$_1829786311$common_release`(): Function2<Composer, Int, Unit> {
        return `_lambda$_1829786311`
    }

    fun `getLambda$1752016402$common_release`(): Function2<Composer, Int, Unit> {
        return `lambda$1752016402`
    }
}
