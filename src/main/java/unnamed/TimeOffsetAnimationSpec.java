/*
 * Wraps another vector animation spec so that it starts after a fixed delay in nanoseconds. The
 * duration grows by that delay; value and velocity queries made before the delay return one of
 * their inputs unchanged, and later queries go to the delegate with the time shifted back.
 */
package unnamed;

public final class TimeOffsetAnimationSpec<V extends AnimVector> implements VectorAnimationSpec<V> {
    public final VectorAnimationSpec<V> delegate;
    public final long offset;

    public TimeOffsetAnimationSpec(VectorAnimationSpec<V> delegate, long offset) {
        this.delegate = delegate;
        this.offset = offset;
    }

    @Override
    public final boolean isInfinite() {
        return this.delegate.isInfinite();
    }

    @Override
    public final long getDurationNanos(V p0, V p1, V p2) {
        // With an offset of 100 and a delegate that lasts 500, the total duration is 600.
        return this.offset + this.delegate.getDurationNanos(p0, p1, p2);
    }

    @Override
    public final V getVelocityFromNanos(long p0, V p1, V p2, V p3) {
        long playTimeNanos = p0;
        // Before the delay, the third vector argument is returned unchanged; at play time 150 with
        // an offset of 100, the delegate sees 50.
        if (playTimeNanos < this.offset) {
            return p3;
        }

        return this.delegate.getVelocityFromNanos(
                playTimeNanos - this.offset,
                p1,
                p2,
                p3
        );
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only to another TimeOffsetAnimationSpec with the same offset and an equal
        // delegate, and hashCode uses the same two fields.
        if (other instanceof TimeOffsetAnimationSpec<?>) {
            if (((TimeOffsetAnimationSpec<?>)other).offset == ((TimeOffsetAnimationSpec<?>)this).offset
                    && ParameterChecksKt.areEqual(((TimeOffsetAnimationSpec<?>)other).delegate,
                            ((TimeOffsetAnimationSpec<?>)this).delegate)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final V getValueFromNanos(long p0, V p1, V p2, V p3) {
        long playTimeNanos = p0;
        if (playTimeNanos < this.offset) {
            // Before the delay, the first vector argument is returned unchanged, so the value
            // holds there until the offset has passed.
            return p1;
        }

        return this.delegate.getValueFromNanos(
                playTimeNanos - this.offset,
                p1,
                p2,
                p3
        );
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode() * 31 + Long.hashCode(this.offset);
    }
}
