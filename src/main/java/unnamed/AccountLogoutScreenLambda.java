/*
 * Adapts a two-argument function call to the logout screen content, casting the composer and
 * change flags before delegating.
 */
package unnamed;

import com.jallevo.pass.ComposableSingletons$AccountLogoutScreenKt;

public final class AccountLogoutScreenLambda implements TwoArgFunction {

    @Override
    public final Object invoke(Object composer, Object changed) {
        return ComposableSingletons$AccountLogoutScreenKt.logoutScreenContent((ComposeContext) composer, (Integer) changed);
    }
}
