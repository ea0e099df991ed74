/*
 * Two one-argument actions chosen by kind. Kind 0 updates a title field's state and reports
 * through onChange. Any other kind registers a back callback with a handler and returns an object
 * pairing the two.
 */
package unnamed;

import com.jallevo.compose.text.TextFieldState;
import com.jallevo.pass.fields.CommonEntryTextFieldsKt;

public final class TextFieldLambda implements Function1 {

    public final int kind;

    public final Object state;

    public final Object onChange;

    public TextFieldLambda(Object state, int kind, Object onChange ) {
        this.state = state;
        this.kind = kind;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0: return CommonEntryTextFieldsKt.updateTitleState((TextFieldState) state, (Function1) onChange, (String) o);
            default: {
                BackNavigationHandler handler = (BackNavigationHandler) state;
                BackCallback callback = (BackCallback) onChange;
                bm2 scope = (bm2) o;
                // Registration happens as soon as this lambda is invoked. The returned
                // BackCallbackRegistration keeps both the handler and the callback.
                handler.register(callback);
                return new BackCallbackRegistration(handler, callback);
            }
        }
    }
}
