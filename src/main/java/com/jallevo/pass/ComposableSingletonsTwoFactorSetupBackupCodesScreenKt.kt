/*
 * Holds one presentation-content body that draws the check-mark-circle vector from the
 * illustrations set at size 80, labelled "Check Mark Success". The PresentationContentScope
 * argument is ignored. The lambda is built once, on first access to the object, and its getter
 * returns it unchanged. It calls skipToGroupEnd instead of drawing when shouldExecute returns
 * false.
 */
package com.jallevo.pass

import com.jallevo.imagevectors.getCheckMarkCircle
import unnamed.ComposableLambdaHolder
import unnamed.Composer
import unnamed.ImageComposables
import unnamed.Modifier2
import unnamed.PresentationContentScope
import unnamed.SizeModifiers

object `ComposableSingletons$TwoFactorSetupBackupCodesScreenKt` {
    private val `lambda$1902996606`: Function3<PresentationContentScope, Composer, Int, Unit> =
        ComposableLambdaHolder(1902996606, false, { _: PresentationContentScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val modifier = SizeModifiers.size(Modifier2.Companion, 80f)
                ImageComposables.VectorImage(
                    getCheckMarkCircle(PCloudPassIllustrations), "Check Mark Success", modifier,
                    null, composer, 432, 120
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    fun `getLambda$1902996606$twofactor_release`(): Function3<PresentationContentScope, Composer, Int, Unit> {
        return `lambda$1902996606`
    }
}
