/*
 * Adapts a generic three-argument call to the card renderer that prompts enabling autofill,
 * casting scope, composer and integer flags before forwarding them.
 */
package unnamed;

import com.jallevo.pass.ComposableSingletons$AutoFillSuggestionKt;
import com.jallevo.pass.SuggestionScope;

public final class AutoFillSuggestionComposable implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return ComposableSingletons$AutoFillSuggestionKt.renderEnableAutoFillCard((SuggestionScope) obj, (Composer) obj2, (Integer) obj3);
    }
}
