/*
 * Provides four list-item bodies, each a BasicText showing one digit. The text sits on a
 * background painted with a fixed ARGB colour on the default shape, over a fill modifier with
 * fraction 1.0f. The ListItemScope argument is ignored, so a body looks the same wherever it is
 * placed. Each lambda is built once, on first access to the object, and its getter returns it
 * unchanged. A body runs only when shouldExecute agrees; otherwise it skips to the end of its
 * group.
 */
package com.jallevo.pass

import unnamed.BackgroundModifiers
import unnamed.BackgroundShapes
import unnamed.ColorValues
import unnamed.ComposableLambdaHolder
import unnamed.Composer
import unnamed.ListItemScope
import unnamed.SizeModifiers
import unnamed.TextComposables

object `ComposableSingletons$SuggestionScreensKt` {
    private val `lambda$1521435544`: Function3<ListItemScope, Composer, Int, Unit> =
        ComposableLambdaHolder(1521435544, false, { _: ListItemScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // The fill modifier is built first and passed into background, which adds the
                // colour and shape on top of that chain.
                TextComposables.BasicText(
                    "1",
                    BackgroundModifiers.background(
                        SizeModifiers.fill(SizeModifiers.fillElement, 1.0f),
                        ColorValues.fromArgb(4289379276L),
                        BackgroundShapes.DEFAULT
                    ),
                    0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 54, 0, 262140
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `_lambda$_484055335`: Function3<ListItemScope, Composer, Int, Unit> =
        ComposableLambdaHolder(-484055335, false, { _: ListItemScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // Same layout as the previous body; only the digit and the ARGB colour value
                // differ.
                TextComposables.BasicText(
                    "2",
                    BackgroundModifiers.background(
                        SizeModifiers.fill(SizeModifiers.fillElement, 1.0f),
                        ColorValues.fromArgb(4290497706L),
                        BackgroundShapes.DEFAULT
                    ),
                    0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 54, 0, 262140
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `lambda$1805421082`: Function3<ListItemScope, Composer, Int, Unit> =
        ComposableLambdaHolder(1805421082, false, { _: ListItemScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // Third digit with its own colour value; the modifier chain and the trailing
                // arguments match the other bodies.
                TextComposables.BasicText(
                    "3",
                    BackgroundModifiers.background(
                        SizeModifiers.fill(SizeModifiers.fillElement, 1.0f),
                        ColorValues.fromArgb(4291607466L),
                        BackgroundShapes.DEFAULT
                    ),
                    0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 54, 0, 262140
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    private val `_lambda$_1191802222`: Function3<ListItemScope, Composer, Int, Unit> =
        ComposableLambdaHolder(-1191802222, false, { _: ListItemScope, composer: Composer, changed: Int ->
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // Repeats the first body exactly, with the same digit and the same colour value
                // under a different holder key, so the two render identically.
                TextComposables.BasicText(
                    "1",
                    BackgroundModifiers.background(
                        SizeModifiers.fill(SizeModifiers.fillElement, 1.0f),
                        ColorValues.fromArgb(4289379276L),
                        BackgroundShapes.DEFAULT
                    ),
                    0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 54, 0, 262140
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        })

    /**
     * Each getter returns the stored field rather than building a new holder, so repeated calls
     * hand out the same object.
     */
    fun `getLambda$_1191802222$main_release`(): Function3<ListItemScope, Composer, Int, Unit> {
        return `_lambda$_1191802222`
    }

    fun `getLambda$_484055335$main_release`(): Function3<ListItemScope, Composer, Int, Unit> {
        return `_lambda$_484055335`
    }

    fun `getLambda$1521435544$main_release`(): Function3<ListItemScope, Composer, Int, Unit> {
        return `lambda$1521435544`
    }

    fun `getLambda$1805421082$main_release`(): Function3<ListItemScope, Composer, Int, Unit> {
        return `lambda$1805421082`
    }
}
