/*
 * Dispatches one-argument actions by kind. Kind 0 applies pn7.e to the argument and the captured
 * string, and kind 1 selects a password rule on a generator controller. Any other kind merges an
 * array of State values through a captured three-argument function.
 */
package unnamed;

import com.jallevo.pass.PasswordGeneratorController;
import com.jallevo.pass.PasswordGeneratorDestinationsKt;
import com.jallevo.pass.PasswordRule;
import com.jallevo.utils.State;
import com.jallevo.utils.StateUtilsKt;

public final class StateFunction implements Function1 {

    public final int kind;

    public final Object value;

    public StateFunction(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0: {
                String text = (String) value;
                pn7.e((sn7) o, text);
                // pn7.e's result is not passed on; this branch always returns Unit.
                return Unit.INSTANCE;
            }
            case 1: return PasswordGeneratorDestinationsKt.selectRule((PasswordGeneratorController) value, (PasswordRule) o);
            default: return StateUtilsKt.invokeMerge3((Function3) value, (State[]) o);
        }
    }

}
