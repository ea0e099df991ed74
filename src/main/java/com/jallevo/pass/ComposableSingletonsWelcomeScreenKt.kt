/*
 * Holds the welcome screen's pager page body and two top-bar labels for signing in and signing up.
 * The pager body passes the page index straight to WelcomeSlide and, unlike the label bodies,
 * never calls shouldExecute or skipToGroupEnd itself. The label bodies look up their strings in
 * the account module's resources and ignore their DefaultTopBarScope. All three lambdas are built
 * together the first time the object is accessed and are shared through their getters.
 */
package com.jallevo.pass

import unnamed.ComposableLambdaHolder
import unnamed.Composer
import unnamed.DefaultTopBarScope
import unnamed.HorizontalPagerScope
import unnamed.StringResources
import unnamed.TextComposables

object `ComposableSingletons$WelcomeScreenKt` {
    /**
     * The HorizontalPagerScope is ignored, so the page index is the only input passed on. The
     * changed bits are shifted for WelcomeSlide: changed 48 gives 48 shr 3 = 6, and 6 and 0xe = 6.
     */
    private val `_lambda$_571851723`: Function4<HorizontalPagerScope, Int, Composer, Int, Unit> =
        ComposableLambdaHolder(-571851723, false, { _: HorizontalPagerScope, page: Int, composer: Composer, changed: Int ->
            // Passes the page's changed bits on as the slide's first argument bits
            WelcomeSlide(page, composer, changed shr 3 and 0xe)
            Unit
        })

    private val `_lambda$_246950748`: Function3<DefaultTopBarScope, Composer, Int, Unit> =
        ComposableLambdaHolder(-246950748, false, { _: DefaultTopBarScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // Both labels share one call shape and differ only in the string resource id.
                TextComposables.BasicText(
                    StringResources.stringResource(composer, com.jallevo.pass.ui.account.R.string.label_sign_in),
                    null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `_lambda$_301048826`: Function3<DefaultTopBarScope, Composer, Int, Unit> =
        ComposableLambdaHolder(-301048826, false, { _: DefaultTopBarScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                TextComposables.BasicText(
                    StringResources.stringResource(composer, com.jallevo.pass.ui.account.R.string.label_sign_up),
                    null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    fun `getLambda$_246950748$account_release`(): Function3<DefaultTopBarScope, Composer, Int, Unit> {
        return `_lambda$_246950748`
    }

    fun `getLambda$_301048826$account_release`(): Function3<DefaultTopBarScope, Composer, Int, Unit> {
        return `_lambda$_301048826`
    }

    fun `getLambda$_571851723$account_release`(): Function4<HorizontalPagerScope, Int, Composer, Int, Unit> {
        return `_lambda$_571851723`
    }
}
