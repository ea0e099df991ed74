/*
 * Adapts a three-argument function call to the app's error message rendering, casting the
 * throwable, composer and change flags before delegating.
 */
package unnamed;

import com.jallevo.pass.ComposableSingletons$AppContentKt;

public final class AppErrorContentLambda implements ThreeArgFunction {

    @Override
    public final Object invoke(Object error, Object composer, Object changed) {
        return ComposableSingletons$AppContentKt.renderErrorMessage((Throwable) error, (ComposeContext) composer, (Integer) changed);
    }
}
