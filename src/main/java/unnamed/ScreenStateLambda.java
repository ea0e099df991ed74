/*
 * Runs one of two screen actions, chosen by kind, on two captured objects. Kind 0 selects all
 * items in a data-set selection state and pops with the contacts context. Any other kind submits
 * the text field's code through the captured function on the two-factor finish screen.
 */
package unnamed;

import com.jallevo.compose.DataSetSelectionState;
import com.jallevo.compose.text.TextFieldState;
import com.jallevo.pass.EntryScreens;
import com.jallevo.pass.TwoFactorFinishScreenKt;

public final class ScreenStateLambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ScreenStateLambda(final Object first, final int kind, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 is matched explicitly, so every other value must come with a FlowFactory and
        // a TextFieldState.
        switch (this.kind) {
            case 0: {
                return EntryScreens.selectAllAndPop((DataSetSelectionState)this.first, (ContactsContext)this.second);
            }
            default: {
                return TwoFactorFinishScreenKt.submitScreenCode((FlowFactory)this.first, (TextFieldState)this.second);
            }
        }
    }
}
