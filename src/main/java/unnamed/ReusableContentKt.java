/*
 * Composable that hosts subcomposed content in a reusable layout node. reusableContent remembers
 * one SubcomposeLayoutState per call site and passes it, with the modifier and measure function,
 * to reusableContentHost. The host function creates or reuses the node and pushes state,
 * composition context, measure policy, locals, modifier and key hash into it. It also records an
 * effect built from the host. Both functions register a restart block that reruns them with the
 * same arguments.
 */
package unnamed;

public final class ReusableContentKt {
    public static final Object reusedSlotId = new Object() {
        @Override
        public final String toString() {
            return "ReusedSlotId";
        }
    };
    public static final Object slotReuseKey = new Object();

    public static final void reusableContent(Modifier2 modifier, TwoArgFunction<? super SubcomposeMeasureScope, ? super Constraints, ? extends MeasureResult> content, Composer composer, int changed, int defaults) {
        ComposerImpl impl = composer.startRestartGroup(-1298353104);
        // Bit 0 of defaults means no modifier was supplied. The default Modifier2 is then used,
        // its bits are set with | 6, and impl.changed is never called for it.
        int defaultModifier = defaults & 1;
        // The modifier gets bits 1-2 (4 if changed, 2 if not, unless the caller already set them)
        // and content gets bits 4-5 (32 if changed, 16 if not).
        int bits = (defaultModifier != 0 ? changed | 6 : (changed & 6) == 0 ? (impl.changed(modifier) ? 4 : 2) | changed : changed) | (impl.changedInstance(content) ? 32 : 16);
        // 0x13 covers bits 0, 1 and 4. The comparison is false only for 18, meaning the modifier
        // reported 2 and the content 16 with bit 0 clear.
        if (impl.shouldExecute(bits & 1, (bits & 0x13) != 18)) {
            if (defaultModifier != 0) {
                modifier = Modifier2.Companion.INSTANCE;
            }
            // The state is created on the first composition and returned by rememberedValue on
            // later passes, so the content keeps a single state across recompositions.
            Object stateHolder = impl.rememberedValue();
            if (stateHolder == Composer.Companion.Empty) {
                stateHolder = new SubcomposeLayoutState();
                impl.updateRememberedValue(stateHolder);
            }
            // Shifting by 3 and masking with 0x3f0 moves the modifier bits into 0x30 and the
            // content bits into 0x180, the slots the host reads. For example, content 32 becomes
            // 256 and modifier 4 becomes 32.
            reusableContentHost((SubcomposeLayoutState) stateHolder, modifier, content, impl, bits << 3 & 0x3f0);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScopeImpl updateScope = impl.endRestartGroup();
        if (updateScope != null) {
            Modifier2 capturedModifier = modifier;
            final class ReusableContentLambda extends LambdaBase implements TwoArgFunction {
                public ReusableContentLambda() {
                    super(2);
                }

                @Override
                public final Object invoke(Object nestedComposer, Object changedValue) {
                    Composer composer2 = (Composer) nestedComposer;
                    ((Number) changedValue).intValue();
                    // The rerun uses the captured changed with bit 0 set, passed through
                    // updateChangedFlags, together with the original defaults.
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    int updatedDefaults = defaults;
                    ReusableContentKt.reusableContent(capturedModifier, content, composer2, updatedChanged, updatedDefaults);
                    return Unit.INSTANCE;
                }
            }
            updateScope.block = new ReusableContentLambda();
        }
    }

    public static final void reusableContentHost(SubcomposeLayoutState host, Modifier2 modifier, TwoArgFunction content, Composer composer, int changed) {
        ComposerImpl impl = composer.startRestartGroup(-511989831);
        int bits;
        // Each parameter's bits are filled only when the caller left them zero: the host in 6, the
        // modifier in 0x30 and the content in 0x180.
        if ((changed & 6) == 0) {
            bits = (impl.changedInstance(host) ? 4 : 2) | changed;
        } else {
            bits = changed;
        }
        if ((changed & 0x30) == 0) {
            bits |= impl.changed(modifier) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            bits |= impl.changedInstance(content) ? 256 : 128;
        }
        // 0x93 covers bits 0, 1, 4 and 7. The body is skipped only for 146 (2 + 16 + 128), when
        // all three parameters reported unchanged with bit 0 clear.
        if (impl.shouldExecute(bits & 1, (bits & 0x93) != 146)) {
            int compositeKeyHash = Long.hashCode(impl.compositeKeyHashCode);
            ComposerImpl.CompositionContextImpl compositionContext = impl.buildContext();
            Modifier2 composedModifier = ComposedModifierKt.materialize(impl, modifier);
            CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
            LayoutNode.Factory factory = LayoutNode.Constructor;
            // The node must be bracketed. startReusableNode comes first, then createNode while
            // inserting or useNode when reusing, then every Updater call, and end(true) closes the
            // node.
            impl.startReusableNode();
            if (impl.inserting) {
                impl.createNode(factory);
            } else {
                impl.useNode();
            }
            Updater.set(impl, host.setRoot, host);
            Updater.set(impl, host.setCompositionContext, compositionContext);
            Updater.set(impl, host.setMeasurePolicy, content);
            ComposeUiNode.companionInstance.getClass();
            Updater.set(impl, ComposeUiNode.Companion.SetResolvedCompositionLocals, localMap);
            Updater.init(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion);
            Updater.set(impl, ComposeUiNode.Companion.SetModifier, composedModifier);
            Updater.setIntValue(impl, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash);
            impl.end(true);
            // The effect is recorded only when not skipping. The remembered effect is rebuilt
            // whenever the host instance changes, so it holds the current host.
            if (!impl.getSkipping()) {
                impl.startReplaceGroup(-1259244916);
                boolean hostChanged = impl.changedInstance(host);
                Object stateHolder = impl.rememberedValue();
                if (hostChanged || stateHolder == Composer.Companion.Empty) {
                    stateHolder = new ForceRecomposeChildrenEffect(host);
                    impl.updateRememberedValue(stateHolder);
                }
                Function0 blockFactory = (Function0) stateHolder;
                EffectScope applier = EffectsKt.effectScope;
                impl.recordSideEffect(blockFactory);
            } else {
                // A replace group is opened on the skipping path too, so the end(false) below
                // always closes one.
                impl.startReplaceGroup(-1266202711);
            }
            impl.end(false);
        } else {
            impl.skipToGroupEnd();
        }
        RecomposeScopeImpl updateScope = impl.endRestartGroup();
        if (updateScope != null) {
            updateScope.block = new ReusableContentHostRestart(host, modifier, content, changed);
        }
    }
}
