/*
 * Flow collector that ignores every emitted value and returns Unit at once. INSTANCE is the shared
 * singleton.
 */
package unnamed;

public final class NoOpCollector implements FlowCollector<Object> {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override
    public final Object emit(Object value, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
