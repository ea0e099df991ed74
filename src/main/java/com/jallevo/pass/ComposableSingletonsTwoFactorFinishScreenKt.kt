/*
 * Supplies three composable pieces: supporting text for a text field, a padded warning message and
 * a tinted warning icon. The text-field body takes a TextFieldState and derives both its text and
 * its colour from it. It reads the text style from LocalTypography. The other two bodies take only
 * the composer and skip through skipToGroupEnd when shouldExecute says no. All three are built
 * once, on first access to the object, and shared through their getters.
 */
package com.jallevo.pass

import com.jallevo.compose.material3.getSecondaryTextColor
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.getSecondaryText
import com.jallevo.imagevectors.getWarning
import unnamed.ComposableLambdaHolder
import unnamed.Composer
import unnamed.ImageComposables
import unnamed.Modifier2
import unnamed.PaddingModifiers
import unnamed.SizeModifiers
import unnamed.StringResources
import unnamed.TextComposables
import unnamed.TextFieldContainerScope
import unnamed.TintColorFilter
import unnamed.TypographyLocals
import unnamed.VectorPainters

object `ComposableSingletons$TwoFactorFinishScreenKt` {
    private val `lambda$1128712340`: Function4<TextFieldContainerScope, TextFieldState, Composer, Int, Unit> =
        ComposableLambdaHolder(1128712340, false, { _: TextFieldContainerScope, state: TextFieldState, composer: Composer, changed: Int ->
            var dirty = changed
            // Record whether the state argument changed when the caller left it undecided
            if ((dirty and 0x30) == 0) {
                // Bits 4 and 5 (0x30) carry the change flag for state. When both bits are clear,
                // 32 is set if composer.changed reports a new value and 16 otherwise, so from here
                // on dirty and 0x30 is never zero.
                dirty = dirty or (if (composer.changed(state)) 32 else 16)
            }
            // (dirty and 0x91) != 144 is false only when bits 4 and 7 are set and bit 0 is clear.
            // A dirty of 144 gives false, while 16 or 32 from the step above give true.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
                val secondaryText = getSecondaryText(state)
                // dirty shr 3 and 0xe moves the state's bits down for the callee: dirty 32 becomes
                // 4 and dirty 16 becomes 2.
                val secondaryTextColor = getSecondaryTextColor(state, composer, dirty shr 3 and 0xe)
                val style = composer.consume(TypographyLocals.LocalTypography).supportingTextStyle
                TextComposables.BasicText(
                    secondaryText,
                    PaddingModifiers.paddingEachDefault(Modifier2.Companion, 16f, 8f, 0.0f, 0.0f, 12),
                    secondaryTextColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 131064
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `_lambda$_705330419`: Function2<Composer, Int, Unit> =
        ComposableLambdaHolder(-705330419, false, { composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val modifier = PaddingModifiers.paddingEachDefault(Modifier2.Companion, 16f, 0.0f, 0.0f, 0.0f, 14)
                TextComposables.BasicText(
                    StringResources.stringResource(composer, com.jallevo.pass.ui.twofactor.R.string.message_two_factor_setup_warning),
                    modifier, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 262140
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `lambda$249182578`: Function2<Composer, Int, Unit> =
        ComposableLambdaHolder(249182578, false, { composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val modifier = SizeModifiers.size(Modifier2.Companion, 36f)
                val painter = VectorPainters.rememberVectorPainter(getWarning(PCloudPassIllustrations), composer)
                val iconColor = warningIconColor
                // The painter is drawn at size 36 through a TintColorFilter built from iconColor,
                // with the text "Warning icon" as its second argument.
                ImageComposables.PainterImage(
                    painter, "Warning icon", modifier, null, null, 0.0f,
                    TintColorFilter(iconColor, 5), composer, 1573304, 56
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    fun `getLambda$_705330419$twofactor_release`(): Function2<Composer, Int, Unit> {
        return `_lambda$_705330419`
    }

    fun `getLambda$1128712340$twofactor_release`(): Function4<TextFieldContainerScope, TextFieldState, Composer, Int, Unit> {
        return `lambda$1128712340`
    }

    fun `getLambda$249182578$twofactor_release`(): Function2<Composer, Int, Unit> {
        return `lambda$249182578`
    }
}
