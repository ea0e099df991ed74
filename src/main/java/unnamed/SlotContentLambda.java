/*
 * Composable wrapper that runs the slot's content lambda with the captured scope. holder.content
 * is read on each invocation, so if the slot's content is replaced, the next run uses the new
 * lambda.
 */
package unnamed;

public final class SlotContentLambda
        extends Lambda
        implements Function2 {
    public final SlotRegistry.Slot holder;
    public final SlotScope scope;

    public SlotContentLambda(SlotRegistry.Slot holder, SlotScope slotScope) {
        super(2);
        this.holder = holder;
        this.scope = slotScope;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // Skips only when the low two flag bits equal 2 and the composer is skipping.
        if ((((Number) object2).intValue() & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            final Function3<SlotScope, Composer, Integer, Unit> content = this.holder.content;
            // The content always receives change flags of 0.
            final Integer n = 0;
            content.invoke(this.scope, composer, n);
        }
        return Unit.INSTANCE;
    }
}
