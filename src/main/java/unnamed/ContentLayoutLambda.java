/*
 * Composable body that emits one column layout node. The given modifier gets vertical padding, is
 * limited to its minimum intrinsic height, and is made vertically scrollable with the captured
 * ScrollState. The content lambda then runs inside the node with the ColumnScope instance as
 * receiver. The node is built in a fixed order: start a reusable node, create or reuse it, set
 * measure policy, locals, key hash and modifier, emit children, then end the node.
 */
package unnamed;

public final class ContentLayoutLambda implements Function2 {
    public final Modifier2 modifier;
	public final ScrollState alignment;
    public final ComposableLambda content;

	public ContentLayoutLambda(Modifier2 modifier2, ScrollState scrollState, ComposableLambda composableLambda) {
        this.modifier = modifier2;
		this.alignment = scrollState;
        this.content = composableLambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        int n = ((Number)object2).intValue();
        // shouldExecute gets the low flag bit and whether the low two bits differ from 2. When it
        // declines, the whole body is skipped to the group end.
        if (composer.shouldExecute(n & 1, (n & 3) != 2)) {
            float f = ContentPadding.VERTICAL;
            // Only ContentPadding.VERTICAL is applied, with 0 passed for the horizontal amount.
            Modifier2 padded = PaddingKt.padding(modifier, 0.0F, f, 1);
            IntrinsicSize min = IntrinsicSize.Min;
            // The intrinsic-height limit wraps the padded modifier before the scroll, so the
            // scroll sits outside it.
            Modifier2 scrolled = ScrollKt.verticalScroll(IntrinsicKt.minIntrinsicHeight(padded), this.alignment, true);
            // Children are stacked from the top and aligned to the start edge.
            MeasurePolicy policy = ColumnKt.columnMeasurePolicy(Arrangement.TOP, Alignment.Companion.START, composer, 0);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier2 materialized = ComposedModifierKt.materializeModifier(composer, scrolled);
            ComposeUiNode.COMPANION.getClass();
            LayoutNode.NodeFactory factory = ComposeUiNode.Companion.CONSTRUCTOR;
            // Without an applier the node cannot be emitted. invalidApplier is called and the path
            // ends in a throw.
            if (composer.getApplier() == null) {
                Composables.invalidApplier();
                throw null;
            }
            // The reusable node must be started before it is created or reused, and it pairs with
            // endNode after the children.
            composer.startReusableNode();
            // While inserting, a fresh node comes from the factory. Otherwise the existing node at
            // this slot position is reused.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Updater.set(composer, ComposeUiNode.Companion.SET_MEASURE_POLICY, policy);
            Updater.set(composer, ComposeUiNode.Companion.SET_LOCALS, locals);
            ComposeUiNode.Companion.KeyHashSetter setKeyHash = ComposeUiNode.Companion.SET_KEY_HASH;
            // The key hash is written only on insertion or when the remembered hash differs, which
            // avoids redundant updates on recomposition.
            if (composer.getInserting() || !ParameterChecksKt.areEqual(composer.rememberedValue(), keyHash)) {
                ComposerHelpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            // The modifier is set after policy, locals and key hash, and before the children are
            // emitted.
            Updater.set(composer, ComposeUiNode.Companion.SET_MODIFIER, materialized);
            Integer n4 = 6;
            content.invoke(ColumnScopeInstance.INSTANCE, composer, n4);
            // Closes the node opened by startReusableNode, after all children from content have
            // been emitted.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
