/*
 * Empty composable body. It passes bit 0 of changed, and whether the two low bits differ from 2,
 * to shouldExecute, and skips to the end of the group when refused.
 */
package unnamed;

public final class FirstEmptyContentLambda implements TwoArgFunction {
    public static final FirstEmptyContentLambda instance = new FirstEmptyContentLambda();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int changed = ((Number) o1).intValue();
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
