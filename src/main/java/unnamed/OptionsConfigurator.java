/*
 * Stateless callback, shared through instance, that replaces the modifier set of the
 * DescriptorRendererOptions it receives with the empty set and returns Unit.
 */
package unnamed;

public final class OptionsConfigurator implements FlowFactory {
    public static final OptionsConfigurator instance = new OptionsConfigurator();

    @Override
    public final Object invoke(Object value) {
        DescriptorRendererOptions options = (DescriptorRendererOptions) value;
        DescriptorRendererCompanion defaults = DescriptorRenderer.Companion;
        ParameterChecksKt.checkNotNullParameter(options, "$this$withOptions");
        options.setModifiers(EmptySet.INSTANCE);
        return Unit.INSTANCE;
    }
}
