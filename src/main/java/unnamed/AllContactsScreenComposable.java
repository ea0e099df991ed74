/*
 * Adapts a generic four-argument call to the contact list item renderer, casting each argument and
 * passing the integer second argument ahead of the scope.
 */
package unnamed;

import com.jallevo.pass.ComposableSingletons$AllContactsScreenKt;

public final class AllContactsScreenComposable implements QuadFunction {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        ItemScope scope = (ItemScope) obj;
        return ComposableSingletons$AllContactsScreenKt.contactListItem((Integer) obj2, scope, (Composer) obj3, (Integer) obj4);
    }
}
