/*
 * Action that, when invoked, records the source of the params declaration with the tracker in the
 * owner's components, and then returns null.
 */
package unnamed;

public final class StateUpdateAction implements Function0 {
    public final ResolverContext owner;
    public final LazyClassScope params;

    @Override
    public final Object invoke() {
        ResolverContext resolverContext = this.owner;
        resolverContext.components.tracker.record(this.params.declaration.source);
        return null;
    }

    /**
     * Note the order: params comes before owner here.
     */
    public StateUpdateAction(LazyClassScope params, ResolverContext owner) {
        this.owner = owner;
        this.params = params;
    }
}
