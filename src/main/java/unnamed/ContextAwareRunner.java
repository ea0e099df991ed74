/*
 * If the continuation's context holds a u74 element, flowFactory is wrapped in a w74 and run
 * through it. Otherwise the call falls back to the handler that an5.a derives from that same
 * context.
 */
package unnamed;

public final class ContextAwareRunner {

    public static Object callWithContext(Function1 flowFactory, Continuation continuation) {
        u74 policy = continuation.getContext().get(u74.a.a);
        if (policy == null) {
            return an5.a(continuation.getContext()).E(flowFactory, continuation);
        }
        return policy.P(new w74(flowFactory, null), continuation);
    }
}
