/*
 * Callback that renders one item's content with the value, key, model, flow factory and changed
 * mask it captured when it was built.
 */
package unnamed;

public final class ActionInvoker implements TwoArgFunction {
    public final Boolean value;
    public final Object key;
    public final ItemModel model;
    public final FlowFactory flowFactory;
    public final int changed;

    public ActionInvoker(Boolean value, Object key, ItemModel model, FlowFactory flowFactory, int changed) {
        this.value = value;
        this.key = key;
        this.model = model;
        this.flowFactory = flowFactory;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is always set on the captured mask before it is updated, so changed = 0 is passed
        // to update as 1.
        int flags = ChangedFlags.update(this.changed | 1);
        ItemContent.render(this.value, this.key, this.model, this.flowFactory, composer, flags);
        return Unit.INSTANCE;
    }
}
