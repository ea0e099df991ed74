/*
 * Configures a text field variant from an interaction source, states, labels, a style and
 * paddings. applyTo attaches padding that depends on focus, and isEnabled reads the enabled state
 * on each call. buildModifier chains interaction handling, validation, a FieldController bound to
 * the validation state and change callback, an enabled handler, and a decoration carrying the
 * labels and style.
 */
package unnamed;

public final class PrimaryTextField extends TextFieldVariant {

    public final InteractionHandle interactionSource;
    public final boolean readOnly;
    public final ValueState<Boolean> enabledState;
    public final String label;
    public final String placeholder;
    public final String supportingText;
    public final FieldStyle style;

    public final ValueState<ValidationResult> validationState;

    public final FlowFactory<Boolean, UnitValue> onValueChange;

    public final PaddingValue trailingPadding;

    public final PaddingValue leadingPadding;

    public PrimaryTextField(InteractionHandle interactionSource, boolean readOnly, ValueState<Boolean> enabledState,
        String label, String placeholder, String supportingText, FieldStyle style,
        ValueState<ValidationResult> validationState, FlowFactory<? super Boolean, UnitValue> onValueChange,
        PaddingValue leadingPadding, PaddingValue trailingPadding) {

        this.interactionSource = interactionSource;
        this.readOnly = readOnly;
        this.enabledState = enabledState;
        this.label = label;
        this.placeholder = placeholder;
        this.supportingText = supportingText;
        this.style = style;
        this.validationState = validationState;
        this.onValueChange = (FlowFactory<Boolean, UnitValue>) onValueChange;
        this.leadingPadding = leadingPadding;
        this.trailingPadding = trailingPadding;
    }

    /**
     * Focus only sets a flag on the padding element; focused true and false both attach a
     * FieldPaddingElement with the same leading and trailing paddings.
     */
    @Override
    public final Modifier2 applyTo(Modifier2 modifier, boolean focused) {
        return LayoutModifiers.attach(modifier, new FieldPaddingElement(focused, this.leadingPadding, this.trailingPadding));
    }

    @Override
    public final boolean isEnabled() {
        // Reads the state at call time, so the answer follows later changes to enabledState; a
        // null value would throw on unboxing.
        return this.enabledState.getValue().booleanValue();
    }

    @Override
    public final String getTag() {
        // A null validation value throws here; otherwise the returned tag is the same constant
        // whatever the validation result.
        this.validationState.getValue().getClass();
        return "PrimaryNotEditable";
    }

    @Override
    public final Modifier2 buildModifier() {
        Modifier2.Empty base = Modifier2.Empty.INSTANCE;
        Modifier2 xrt = InteractionModifiers.withInteraction(base,
                this.interactionSource)
                .then(new ValidationModifier(new ValidationProvider(this.validationState)));

        boolean readOnly = this.readOnly;

        // One controller instance is shared by the bind step, its callback, the enabled handler
        // and the decoration, so they all work on the same field state.
        FieldController a1 = new FieldController(this.validationState,
                this.onValueChange, readOnly);

        float defaultSize = FieldDimensions.DEFAULT_SIZE;

        // Built from the inside out: the controller is bound onto an empty base, enabled-state
        // event handling is added, then the decoration, and the result is appended after the
        // interaction and validation modifiers.
        return xrt.then(DecorationModifiers.decorate(InputModifiers.onEvent(ControllerModifiers
                .bind(
                        base,
                        a1,
                        new ControllerCallback(a1)),
                new EnabledHandler(a1, readOnly, this.enabledState)),
                false, new FieldDecoration(readOnly,
                        this.label,
                        this.placeholder,
                        this.supportingText,
                        a1,
                        this.style)));
    }
}
