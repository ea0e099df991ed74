/*
 * Wraps a call to LoadingScreen, with null for its first two arguments, in one shared composable
 * lambda. The lambda is built on first access to the object and returned by its getter, and it
 * skips through skipToGroupEnd when shouldExecute returns false.
 */
package com.jallevo.pass

import com.jallevo.ui.widgets.LoadingScreen
import unnamed.ComposableLambdaHolder
import unnamed.Composer

object `ComposableSingletons$VerifyEmailScreensKt` {
    private val `_lambda$_1351071410`: Function2<Composer, Int, Unit> =
        ComposableLambdaHolder(-1351071410, false, { composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                LoadingScreen(null, null, composer, 0, 3)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    fun `getLambda$_1351071410$account_release`(): Function2<Composer, Int, Unit> {
        return `_lambda$_1351071410`
    }
}
