/*
 * Wraps a Flow4 and forwards replay cache, current value and collection to it. fuse can return the
 * same flow for some settings.
 */
package unnamed;

import java.util.List;

public final class DelegatingFlow<T> implements Flow3<T>, Flow, Flow2<T> {
    public final Flow4 source;

    /**
     * The marker argument is not used.
     */
    public DelegatingFlow(Flow4 source, ConstructorMarker marker) {
        this.source = source;
    }

    @Override
    public final List<T> getReplayCache() {
        return this.source.getReplayCache();
    }

    @Override
    public final Flow<T> fuse(Context2 context, int i, BufferOverflow onBufferOverflow) {
        // For i equal to 0, 1 or -2 together with DROP_OLDEST, the flow is returned as is. For
        // example, i=1 with DROP_OLDEST returns this, while i=3 or any other overflow goes to
        // fuseFlow.
        if ((i < 0 || i >= 2) && i != -2) {
            return FlowFusion.fuseFlow(this, context, i, onBufferOverflow);
        } else if (onBufferOverflow == BufferOverflow.DROP_OLDEST) {
            return this;
        } else {
            return FlowFusion.fuseFlow(this, context, i, onBufferOverflow);
        }
    }

    @Override
    public final T getValue() {
        return (T) this.source.getValue();
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        this.source.collect(flowCollector, continuation);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
