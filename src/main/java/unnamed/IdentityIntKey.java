/*
 * Hash key that matches on object identity plus an int tag. Two keys are equal only when they hold
 * the very same object and the same tag.
 */
package unnamed;

public final class IdentityIntKey
{
    public final Object value;
    public final int tag;

    public IdentityIntKey(int tag, Object value) {
        this.value = value;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IdentityIntKey)) {
            return false;
        }
        IdentityIntKey other = (IdentityIntKey) obj;
        return value == other.value && tag == other.tag;
    }

    @Override
    public final int hashCode() {
        // int arithmetic wraps on overflow. An identity hash of 2 with tag 3 gives
        // 2*65535+3=131073.
        return (System.identityHashCode(value) * 65535) + tag;
    }
}
