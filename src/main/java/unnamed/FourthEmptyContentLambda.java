/*
 * Composable body with no content of its own. When shouldExecute refuses, given bit 0 of changed
 * and whether changed & 3 is not 2, it skips the group.
 */
package unnamed;

public final class FourthEmptyContentLambda implements TwoArgFunction {
    public static final FourthEmptyContentLambda instance = new FourthEmptyContentLambda();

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
