/*
 * Holds one composable body that draws the settings module's lightbulb drawable as an image, with
 * SizeModifiers.size set to 40. It is created once, when the object is first used, and its getter
 * returns it unchanged. When shouldExecute returns false, the body only calls skipToGroupEnd.
 */
package com.jallevo.pass

import unnamed.ComposableLambdaHolder
import unnamed.Composer
import unnamed.ImageComposables
import unnamed.Modifier2
import unnamed.PainterResources
import unnamed.SizeModifiers

object `ComposableSingletons$TwoFactorAuthenticationSettingsScreenKt` {
    private val `_lambda$_532041196`: Function2<Composer, Int, Unit> =
        ComposableLambdaHolder(-532041196, false, { composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val modifier = SizeModifiers.size(Modifier2.Companion, 40f)
                ImageComposables.PainterImage(
                    PainterResources.painterResource(composer, com.jallevo.pass.ui.settings.R.drawable.ic_lightbulb),
                    null, modifier, null, null, 0.0f, null, composer, 440, 120
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    fun `getLambda$_532041196$settings_release`(): Function2<Composer, Int, Unit> {
        return `_lambda$_532041196`
    }
}
