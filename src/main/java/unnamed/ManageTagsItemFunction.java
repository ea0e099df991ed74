/*
 * Adapts a three-argument call to the static sectionItem helper, casting the arguments to a list
 * item scope, a composer and an Integer.
 */
package unnamed;

import com.jallevo.pass.ComposableSingletons$ManageTagsScreenKt;

public final class ManageTagsItemFunction implements ThreeArgFunction {
    @Override // unnamed.ThreeArgFunction
    public final Object invoke(Object scope, Object composer, Object changed) {
        return ComposableSingletons$ManageTagsScreenKt.sectionItem((ListItemScope) scope, (UiComposer) composer, (Integer) changed);
    }
}
