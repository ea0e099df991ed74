/*
 * Base for a queue whose lookahead step is read from a system property, falling back to 4096 when
 * the property is unset or not a valid integer.
 */
package unnamed;

public abstract class SpscLookaheadQueue<E> extends CircularArrayQueueBase<Object> {
    public static final Integer LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    public SpscLookaheadQueue(int capacity) {
        super(capacity);
    }
}
