/*
 * Supplies a value for a composition local on demand, choosing by kind whether to fail with an
 * error or to build a new collected state.
 */
package unnamed;

public final class CompositionLocalSupplier implements NoArgFunction {
    public final int kind;

    public CompositionLocalSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // kind 0 is the missing-local default; any other kind builds a fresh value
        switch (this.kind) {
            case 0:
                throw new IllegalStateException(
                        "CompositionLocal LocalSavedStateRegistryOwner not present"
                );
            default:
                // Each call gets its own collector, which CollectionRunner.collect fills through a
                // single CollectStep before the collector's snapshot is read.
                StateCollector onBackPressedDispatcherOwner = new StateCollector();

                CollectionRunner.collect(
                        new CollectedState.Target(onBackPressedDispatcherOwner),
                        new FlowFactory[] { new CollectStep(3) },
                        new CollectCallback(3)
                );

                UnitResult unit = UnitResult.INSTANCE;

                // The snapshot's entries are wrapped in a ReadOnlyView, and that view becomes the
                // returned CollectedState.
                ReadOnlyView onBackPressedDispatcher = new ReadOnlyView<>(onBackPressedDispatcherOwner.snapshot().entries);

                return new CollectedState(onBackPressedDispatcher);
        }
    }
}
