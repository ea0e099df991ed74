/*
 * Holds one static int constant, DEFAULT_VALUE, which its static initializer sets to zero.
 */
package unnamed;

public final class DefaultHolder extends Holder
{
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
