/*
 * Keeps two top-bar label bodies, each a BasicText whose string is looked up from the account
 * module's resources. The DefaultTopBarScope argument is not used. Both lambdas are created once,
 * on first access to the object, and their getters return them as they are. Both call
 * skipToGroupEnd instead of drawing when shouldExecute returns false.
 */
package com.jallevo.pass

import unnamed.ComposableLambdaHolder
import unnamed.Composer
import unnamed.DefaultTopBarScope
import unnamed.StringResources
import unnamed.TextComposables

object `ComposableSingletons$TrailEndedScreenKt` {
    private val `_lambda$_992909327`: Function3<DefaultTopBarScope, Composer, Int, Unit> =
        ComposableLambdaHolder(-992909327, false, { _: DefaultTopBarScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // The string is resolved through the composer each time the body runs, not stored
                // in the lambda.
                TextComposables.BasicText(
                    StringResources.stringResource(composer, com.jallevo.pass.ui.account.R.string.label_payments_get_premium),
                    null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `_lambda$_1673473655`: Function3<DefaultTopBarScope, Composer, Int, Unit> =
        ComposableLambdaHolder(-1673473655, false, { _: DefaultTopBarScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // Same call shape as the other label; only the string resource id differs.
                TextComposables.BasicText(
                    StringResources.stringResource(
                        composer,
                        com.jallevo.pass.ui.account.R.string.label_setup_screen_payment_continue_as_free_user
                    ),
                    null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    fun `getLambda$_1673473655$account_release`(): Function3<DefaultTopBarScope, Composer, Int, Unit> {
        return `_lambda$_1673473655`
    }

    fun `getLambda$_992909327$account_release`(): Function3<DefaultTopBarScope, Composer, Int, Unit> {
        return `_lambda$_992909327`
    }
}
