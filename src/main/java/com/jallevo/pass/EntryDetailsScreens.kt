/*
 * Builds two entry-detail sections, one for the note and one for tags, each as a column with a
 * title above its content. AddOtherOptions shows the builder's note in EntryNoteTextField and
 * writes every edit straight back into the EntryDataBuilder. AddTagsRow picks its content from the
 * tags State: an error text, a spinner, or a flow row of removable tag chips led by AddTagsChip.
 * Each function packs per-parameter change bits into a dirty mask and hands shouldExecute a flag
 * that is false only when every slot reports "same". Each also registers itself on its restart
 * scope so it can rerun with the same arguments.
 */
package com.jallevo.pass

import com.jallevo.PassChipColors
import com.jallevo.RemovableChipsFlowRow
import com.jallevo.RemoveFilterChip
import com.jallevo.pass.fields.EntryNoteTextField
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.State
import kotlin.NoWhenBranchMatchedException
import unnamed.AddIcon
import unnamed.Alignment
import unnamed.Arrangement
import unnamed.Borders
import unnamed.BoxLayout
import unnamed.ChangedFlags
import unnamed.ChipShapeTokens
import unnamed.ChipSizeTokens
import unnamed.ClickableSurface
import unnamed.Color
import unnamed.ColorScheme
import unnamed.ColorSchemeLocals
import unnamed.ColumnLayout
import unnamed.ComposableLambdas
import unnamed.ComposeState
import unnamed.Composer
import unnamed.DerivedStates
import unnamed.IconComponents
import unnamed.ImageVector
import unnamed.Modifier
import unnamed.ModifierMaterializer
import unnamed.NodeUpdater
import unnamed.NodeUpdates
import unnamed.Padding
import unnamed.PathBuilder
import unnamed.ProgressIndicators
import unnamed.RowLayout
import unnamed.ShapeResolver
import unnamed.Sizing
import unnamed.SolidColor
import unnamed.Strings
import unnamed.TextComponents
import unnamed.Typography
import unnamed.TypographyLocals
import unnamed.UiNodeOps
import unnamed.VectorDefaults

/**
 * Renders a column titled with label_other that holds a note editor bound to builder.note; bit 1
 * of defaults marks modifier as omitted.
 */
private fun AddOtherOptions(
    modifier: Modifier,
    builder: EntryDataBuilder<*>,
    enabled: Boolean,
    autoFocus: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val current = composer.startRestartGroup(-175829177)
    // When modifier is omitted, its slot is set to 6 so it is never compared, and the plain
    // Modifier is used further down.
    val useDefaultModifier = defaults and 1
    var modifierToUse = modifier
    if (useDefaultModifier != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (current.changedValue(modifier)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (current.changedValue(builder)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (current.changedFlag(enabled)) 256 else 128)
    }
    if ((changed and 0xC00) == 0) {
        dirty = dirty or (if (current.changedFlag(autoFocus)) 2048 else 1024)
    }
    // 0x493 keeps the low bit and each slot's "same" bit, and it equals 1170 (2+16+128+1024) only
    // when all four slots report unchanged and the low bit is clear, for example when modifier,
    // builder, enabled and autoFocus all match the previous call.
    if (current.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        val defaultModifier: Modifier = Modifier
        if (useDefaultModifier != 0) {
            modifierToUse = defaultModifier
        }
        val measurePolicy = ColumnLayout.measurePolicy(Arrangement.Top, Alignment.Start, current, 0)
        val keyHash = current.keyHash.hashCode()
        val locals = current.localScope()
        val materialized = ModifierMaterializer.materialize(current, modifierToUse)
        val factory = UiNodeOps.factory
        current.startReusableNode()
        // A new layout node is created on first insertion and reused on later passes, so the
        // setter calls below apply to whichever node is current.
        if (current.insertMode) {
            current.createNode(factory)
        } else {
            current.useNode()
        }
        NodeUpdater.set(current, UiNodeOps.setMeasurePolicy, measurePolicy)
        NodeUpdater.set(current, UiNodeOps.setCompositionLocals, locals)
        NodeUpdater.setKeyHash(current, keyHash, UiNodeOps.setKeyHash)
        NodeUpdater.update(current, UiNodeOps.applyKeyHash)
        NodeUpdater.set(current, UiNodeOps.setModifier, materialized)
        val titleModifier = Padding.paddingSides(defaultModifier, 0.0f, 8f, 0.0f, 16f, 5)
        val title = Strings.stringResource(current, R.string.label_other)
        val titleStyle = (current.consume(TypographyLocals.LocalTypography) as Typography).bodyLarge
        TextComponents.text(title, titleModifier, Color.c, 0L, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, current, 432, 0, 131064)
        // A null note is shown as an empty field, so the editor is still rendered.
        val note = builder.note ?: ""
        val label: String
        // Secure notes get the label_comment string and every other builder type gets label_note;
        // each branch has its own replace group, so switching type does not mix the slots of the
        // two branches.
        if (builder is SecureNoteEntryBuilder) {
            current.startReplaceGroup(81525963)
            label = Strings.stringResource(current, R.string.label_comment)
            current.endGroup(false)
        } else {
            current.startReplaceGroup(81601262)
            label = Strings.stringResource(current, R.string.label_note)
            current.endGroup(false)
        }
        // True when builder's slot reads 32, the "changed" value, whether it was found above or
        // passed in by the caller.
        val builderChanged = (dirty and 0x70) == 32
        // The remembered callback keeps the same lambda across passes and is replaced when builder
        // changes, so edits never land in a stale builder.
        var onNoteChange: Any? = current.rememberedValue()
        if (builderChanged || onNoteChange === Composer.Empty) {
            onNoteChange = { text: String -> builder.note = text }
            current.updateRememberedValue(onNoteChange)
        }
        EntryNoteTextField(
            note,
            enabled,
            label,
            autoFocus,
            null,
            onNoteChange as (String) -> Unit,
            current,
            ((dirty shr 3) and 0x70) or (dirty and 0x1C00),
            16
        )
        // Closes the column node opened above.
        current.endGroup(true)
    } else {
        current.skipToGroupEnd()
    }
    // When a restart scope exists, its block reruns this function with the same arguments and the
    // low bit of changed set.
    val scope = current.endRestartGroup()
    if (scope != null) {
        val finalModifier = modifierToUse
        scope.block = { nextComposer: Composer, _: Int ->
            AddOtherOptions(finalModifier, builder, enabled, autoFocus, nextComposer, ChangedFlags.update(changed or 1), defaults)
        }
    }
}

/**
 * Draws the "add" chip: a chip-shaped clickable surface with a 1-wide primary-colored border
 * holding an add icon and the label_add text, calling onClick when tapped.
 */
private fun AddTagsChip(
    onClick: () -> Unit,
    composer: Composer,
    changed: Int
) {
    val current = composer.startRestartGroup(1208028228)
    // onClick is compared by instance, so a new lambda each pass counts as a change.
    val dirty: Int = if ((changed and 6) == 0) {
        (if (current.changedInstance(onClick)) 4 else 2) or changed
    } else {
        changed
    }
    // (dirty and 3) equals 2 only when onClick is the same instance and the low bit is clear.
    if (current.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        val colors = PassChipColors
        val stable = PassChipColors.`$stable`
        val iconColor = colors.iconColor(true, current, (stable shl 3) or 6)
        val colorFlags = (stable shl 6) or 0x36
        val containerColor = colors.containerColor(true, false, current, colorFlags)
        val labelColor = colors.labelColor(true, false, current, colorFlags)
        val chipHeight = ChipSizeTokens.height
        ClickableSurface.surface(
            false,
            onClick,
            null,
            false,
            ShapeResolver.resolve(ChipShapeTokens.containerShape, current),
            containerColor.value.value,
            0.0f,
            Borders.border((current.consume(ColorSchemeLocals.LocalColorScheme) as ColorScheme).primary, 1f),
            null,
            ComposableLambdas.rememberLambda(1231891162, { contentComposer: Composer, contentChanged: Int ->
                if (contentComposer.shouldExecute(contentChanged and 1, (contentChanged and 3) != 2)) {
                    val defaultModifier: Modifier = Modifier
                    // The content row is at least 32 tall with 8 of horizontal padding, and the
                    // label adds another 8 of horizontal padding on each side.
                    val minSized = Sizing.defaultMinSize(defaultModifier, 0.0f, 32f, 1)
                    val horizontalPadding = 8f
                    val rowModifier = Padding.paddingSymmetric(minSized, horizontalPadding, 0.0f, 2)
                    val measurePolicy = RowLayout.measurePolicy(Arrangement.Start, Alignment.CenterVertically, contentComposer, 48)
                    val keyHash = contentComposer.compoundKeyHash.hashCode()
                    val locals = contentComposer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(contentComposer, rowModifier)
                    val factory = UiNodeOps.factory
                    contentComposer.startReusableNode()
                    if (contentComposer.inserting) {
                        contentComposer.createNode(factory)
                    } else {
                        contentComposer.useNode()
                    }
                    NodeUpdater.set(contentComposer, UiNodeOps.setMeasurePolicy, measurePolicy)
                    NodeUpdater.set(contentComposer, UiNodeOps.setCompositionLocals, locals)
                    NodeUpdater.setKeyHash(contentComposer, keyHash, UiNodeOps.setKeyHash)
                    NodeUpdater.update(contentComposer, UiNodeOps.applyKeyHash)
                    NodeUpdater.set(contentComposer, UiNodeOps.setModifier, materialized)
                    val iconModifier = Sizing.size(defaultModifier, ChipSizeTokens.iconSize)
                    // The filled "add" icon is built once and cached for later use.
                    var addIcon = AddIcon.cached
                    // The path traces a plus sign in the 24 by 24 viewport: starting at (19,13) it
                    // walks the outline through (13,13), (13,19), (11,19), (11,13), (5,13),
                    // (5,11), (11,11), (11,5), (13,5), (13,11) and (19,11), giving arms 2 wide
                    // that span 5 to 19 and cross at the centre (12,12).
                    if (addIcon == null) {
                        val iconBuilder = ImageVector.Builder("Filled.Add", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidColor(Color.Black)
                        val path = PathBuilder()
                        path.moveTo(19.0f, 13.0f)
                        path.horizontalLineToRelative(-6.0f)
                        path.verticalLineToRelative(6.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-6.0f)
                        path.horizontalLineTo(5.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(6.0f)
                        path.verticalLineTo(5.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(6.0f)
                        path.horizontalLineToRelative(6.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        ImageVector.Builder.addPath(iconBuilder, path.nodes, 0, fill, null, 1.0f, 0, 2, 1.0f)
                        addIcon = iconBuilder.build()
                        AddIcon.cached = addIcon
                    }
                    // The icon is tinted with iconColor and uses the chip's icon size.
                    IconComponents.icon(addIcon, null, iconModifier, iconColor.value.value, contentComposer, 48, 0)
                    val labelStyle = (contentComposer.consume(TypographyLocals.LocalTypography) as Typography).labelLarge
                    val labelModifier = Padding.paddingSymmetric(defaultModifier, horizontalPadding, 0.0f, 2)
                    TextComponents.text(
                        Strings.stringResource(contentComposer, R.string.label_add), labelModifier, labelColor.value.value, 0L, null,
                        0L, null, 0L, 0, false, 0, 0, labelStyle, contentComposer, 48, 0, 131064
                    )
                    contentComposer.endNode()
                } else {
                    contentComposer.skipToGroupEnd()
                }
            }, current),
            current,
            ((dirty shl 3) and 0x70) or 6,
            1484
        )
    } else {
        current.skipToGroupEnd()
    }
    val scope = current.endRestartGroup()
    if (scope != null) {
        // Reruns this chip with the same onClick when its scope restarts.
        scope.block = { nextComposer: Composer, _: Int ->
            AddTagsChip(onClick, nextComposer, ChangedFlags.update(changed or 1))
        }
    }
}

/**
 * Shows the tags section: a title, then content chosen by tagsState; the add chip appears only
 * when enabled, and each visible tag can be removed through onRemoveTag.
 */
private fun AddTagsRow(
    modifier: Modifier,
    tagsState: State<ManageTagsState>,
    selectionState: State<ManageTagsState>,
    enabled: Boolean,
    onAddTagsClick: () -> Unit,
    onRemoveTag: (String) -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val current = composer.startRestartGroup(1507222236)
    val useDefaultModifier = defaults and 1
    var modifierToUse = modifier
    if (useDefaultModifier != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (current.changedValue(modifier)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        // Both State arguments are compared by instance, so a new State object counts as changed
        // even when it holds equal data.
        dirty = dirty or (if (current.changedInstance(tagsState)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (current.changedInstance(selectionState)) 256 else 128)
    }
    if ((changed and 0xC00) == 0) {
        dirty = dirty or (if (current.changedFlag(enabled)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (current.changedInstance(onAddTagsClick)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (current.changedInstance(onRemoveTag)) 131072 else 65536)
    }
    // 0x12493 keeps the low bit and the six "same" bits, and 74898 (2+16+128+1024+8192+65536)
    // matches only when all six parameters report unchanged.
    if (current.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
        val defaultModifier: Modifier = Modifier
        if (useDefaultModifier != 0) {
            modifierToUse = defaultModifier
        }
        val measurePolicy = ColumnLayout.measurePolicy(Arrangement.Top, Alignment.Start, current, 0)
        val keyHash = current.keyHash.hashCode()
        val locals = current.localScope()
        val materialized = ModifierMaterializer.materialize(current, modifierToUse)
        val factory = UiNodeOps.factory
        current.startReusableNode()
        if (current.insertMode) {
            current.createNode(factory)
        } else {
            current.useNode()
        }
        // The setters are kept in locals so the loading branch can reuse them for its box node.
        val setMeasurePolicy = UiNodeOps.setMeasurePolicy
        NodeUpdater.set(current, setMeasurePolicy, measurePolicy)
        val setCompositionLocals = UiNodeOps.setCompositionLocals
        NodeUpdater.set(current, setCompositionLocals, locals)
        val setKeyHash = UiNodeOps.setKeyHash
        NodeUpdater.setKeyHash(current, keyHash, setKeyHash)
        val applyKeyHash = UiNodeOps.applyKeyHash
        NodeUpdater.update(current, applyKeyHash)
        val setModifier = UiNodeOps.setModifier
        NodeUpdater.set(current, setModifier, materialized)
        val titleModifier = Padding.paddingSides(defaultModifier, 0.0f, 8f, 0.0f, 16f, 5)
        val title = Strings.stringResource(current, R.string.label_tag)
        val localTypography = TypographyLocals.LocalTypography
        val titleStyle = (current.consume(localTypography) as Typography).bodyLarge
        TextComponents.text(title, titleModifier, Color.c, 0L, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, current, 432, 0, 131064)
        // Error shows text in the scheme's error color, Loaded shows chips, and None or Loading
        // shows a spinner.
        when (tagsState) {
            is State.Error -> {
                current.startReplaceGroup(-603775413)
                val errorText = Strings.stringResource(current, R.string.label_error_loading_tags)
                val errorStyle = (current.consume(localTypography) as Typography).bodyLarge
                TextComponents.text(
                    errorText, null, (current.consume(ColorSchemeLocals.LocalColorScheme) as ColorScheme).error, 0L, null,
                    0L, null, 0L, 0, false, 0, 0, errorStyle, current, 0, 0, 131066
                )
                current.endGroup(false)
            }

            is State.Loaded -> {
                current.startReplaceGroup(-603498893)
                val loaded = tagsState
                val availableTags = loaded.value.availableTags
                val selection = selectionState.value
                val selectedTags = selection?.availableTags
                // The remembered derived state is rebuilt when either list of available tags
                // differs from the previous pass, or on first use.
                val tagsChanged = current.changedValue(availableTags) or current.changedValue(selectedTags)
                var visibleTags: Any? = current.rememberedValue()
                if (tagsChanged || visibleTags === Composer.Empty) {
                    // Reads both states at evaluation time and keeps only tags whose selection is
                    // TagSelectionState.All; a null selection value adds no tags.
                    visibleTags = DerivedStates.derivedStateOf {
                        val selectedSequence = selectionState.value?.availableTags?.asSequence()
                            ?.filter { tag -> selectionState.value?.get(tag) == TagSelectionState.All }
                            ?: emptySequence()
                        // The loaded tags come first and the selection's tags follow; +
                        // concatenates, so a tag that is All in both states appears twice.
                        loaded.value.availableTags.asSequence()
                            .filter { tag -> loaded.value.get(tag) == TagSelectionState.All } + selectedSequence
                    }
                    current.updateRememberedValue(visibleTags)
                }
                val visibleTagsState = visibleTags as ComposeState<Sequence<String>>
                RemovableChipsFlowRow(
                    null,
                    ComposableLambdas.rememberLambda(-598803119, { leadingComposer: Composer, leadingChanged: Int ->
                        if (leadingComposer.shouldExecute(leadingChanged and 1, (leadingChanged and 3) != 2)) {
                            // When disabled, an empty replace group stands in for the chip, so
                            // both branches end with the same endReplaceGroup call.
                            if (enabled) {
                                leadingComposer.startReplaceGroup(-1944492393)
                                AddTagsChip(onAddTagsClick, leadingComposer, 0)
                            } else {
                                leadingComposer.startReplaceGroup(-1980885711)
                            }
                            leadingComposer.endReplaceGroup()
                        } else {
                            leadingComposer.skipToGroupEnd()
                        }
                    }, current),
                    ComposableLambdas.rememberLambda(1613612818, { chipsComposer: Composer, chipsChanged: Int ->
                        if (chipsComposer.shouldExecute(chipsChanged and 1, (chipsChanged and 3) != 2)) {
                            // One RemoveFilterChip is emitted per visible tag, each given the tag
                            // text, enabled and onRemoveTag.
                            for (tag in visibleTagsState.value) {
                                RemoveFilterChip(
                                    tag,
                                    null,
                                    enabled,
                                    false,
                                    null,
                                    { label: String, labelComposer: Composer, _: Int ->
                                        labelComposer.startReplaceGroup(-1571965492)
                                        labelComposer.endReplaceGroup()
                                        label
                                    },
                                    null,
                                    onRemoveTag,
                                    null,
                                    chipsComposer,
                                    0,
                                    346
                                )
                            }
                        } else {
                            chipsComposer.skipToGroupEnd()
                        }
                    }, current),
                    current,
                    432,
                    1
                )
                current.endGroup(false)
            }

            is State.None, is State.Loading -> {
                current.startReplaceGroup(1366051711)
                // The spinner sits centered in a full-width box with 4 of padding.
                val boxModifier = Padding.paddingSymmetric(Sizing.fillMaxWidth(defaultModifier, 1.0f), 0.0f, 4f, 1)
                val boxPolicy = BoxLayout.measurePolicy(Alignment.Center, false)
                val boxKeyHash = current.keyHash.hashCode()
                val boxLocals = current.localScope()
                val boxMaterialized = ModifierMaterializer.materialize(current, boxModifier)
                current.startReusableNode()
                if (current.insertMode) {
                    current.createNode(factory)
                } else {
                    current.useNode()
                }
                NodeUpdater.set(current, setMeasurePolicy, boxPolicy)
                NodeUpdater.set(current, setCompositionLocals, boxLocals)
                // Sets the box's key hash and applies it in a single call.
                NodeUpdates.setKeyHashAndUpdate(boxKeyHash, current, setKeyHash, current, applyKeyHash)
                NodeUpdater.set(current, setModifier, boxMaterialized)
                ProgressIndicators.circularProgressIndicator(null, 0L, 0.0f, 0L, 0, 0.0f, current, 0, 63)
                // The first endGroup closes the box node and the second closes the replace group.
                current.endGroup(true)
                current.endGroup(false)
            }

            else -> {
                // Any State subtype other than the four listed closes its empty group and throws
                // NoWhenBranchMatchedException.
                current.startReplaceGroup(1365996758)
                current.endGroup(false)
                throw NoWhenBranchMatchedException()
            }
        }
        // Closes the outer column node after whichever branch ran.
        current.endGroup(true)
    } else {
        current.skipToGroupEnd()
    }
    val scope = current.endRestartGroup()
    // Keeps the resolved modifier so a restart reruns this function with the same arguments and
    // the low bit of changed set.
    if (scope != null) {
        val finalModifier = modifierToUse
        scope.block = { nextComposer: Composer, _: Int ->
            AddTagsRow(
                finalModifier,
                tagsState,
                selectionState,
                enabled,
                onAddTagsClick,
                onRemoveTag,
                nextComposer,
                ChangedFlags.update(changed or 1),
                defaults
            )
        }
    }
}
