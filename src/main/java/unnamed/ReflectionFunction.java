/*
 * Supplies two shared one-argument functions chosen by kind. WITH_OPTIONS configures an
 * OptionsBuilder with no filter, default type substitution and ONLY_NON_SYNTHESIZED mode.
 * TYPE_OF_RETURN converts the type held by a TypeReference. Any kind other than 0 takes the
 * conversion branch.
 */
package unnamed;

public final class ReflectionFunction implements FlowFactory {
    public static final ReflectionFunction WITH_OPTIONS = new ReflectionFunction(0);
    public static final ReflectionFunction TYPE_OF_RETURN = new ReflectionFunction(1);
    public final int kind;

    public ReflectionFunction(int i) {
        this.kind = i;
    }

    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                OptionsBuilder builder = (OptionsBuilder) obj;
                // The renderer defaults are read here although the value is not used.
                RenderingConfig defaults = RenderingDefaults.DEFAULTS;
                // Rejects a null builder before any setter runs. The returned Unit marks a call
                // made only for its side effects.
                ParameterChecksKt.checkNotNullParameter(builder, "$this$withOptions");
                builder.setFilter(NoFilter.INSTANCE);
                builder.setSubstitution(TypeRendering.Default.INSTANCE);
                builder.setMode(ValueMode.ONLY_NON_SYNTHESIZED);
                return UnitValue.INSTANCE;
            default:
                TypeReference it = (TypeReference) obj;
                // A null reference is rejected before getType() is read.
                ParameterChecksKt.checkNotNullParameter(it, "it");
                return TypeConversions.convert(it.getType());
        }
    }
}
