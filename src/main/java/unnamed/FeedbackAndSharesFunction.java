/*
 * Acts as a one-argument function whose behaviour is picked by kind. Kinds 0 and 1 forward the
 * stored target and the argument to static helpers, and kind 2 binds an offset function on the
 * argument's layout scope. Any other kind applies a new value to a slider model. The expected type
 * of the target depends on kind, so a mismatch fails at the cast.
 */
package unnamed;

import com.jallevo.compose.text.TextFieldState;
import com.jallevo.pass.ComposableSingletons$SendFeedbackScreenKt;
import com.jallevo.pass.CreateEntrySharesScreenKt;

import java.util.Set;

public final class FeedbackAndSharesFunction implements FlowFactory {

    public final Object target;

    public final int kind;

    public FeedbackAndSharesFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                return ComposableSingletons$SendFeedbackScreenKt.updateMessageText((TextFieldState) this.target, (String) arg);
            case 1:
                return CreateEntrySharesScreenKt.resetLoadedCount((ShareGroup) this.target, (Set) arg);
            case 2:
                OffsetScope scope = (OffsetScope) arg;
                FlowFactory offset = (FlowFactory) this.target;
                // getClass() fails fast with NullPointerException on a null scope, before the
                // field is read.
                scope.getClass();
                scope.layoutScope.bindOffset(offset, "offset");
                return UnitValue.INSTANCE;
            default:
                SliderModel sliderState = (SliderModel) this.target;
                // Unboxing the Float throws NullPointerException on a null argument.
                float newValue = (Float) arg;
                boolean allowed = false;
                // Clamps into [range.min, range.max]. For example, with a range of 0..10 an
                // argument of 12 becomes 10.
                float coercedValue = Clamping.clamp(newValue, Float.valueOf(sliderState.range.min).floatValue(), Float.valueOf(sliderState.range.max).floatValue());
                // Returns true only when the clamped value differs from the current one. The
                // change then goes to onValueChange if it is set, and to setValue otherwise, so an
                // unchanged value triggers no callback.
                if (coercedValue != sliderState.value.getValue()) {
                    if (coercedValue != sliderState.value.getValue()) {
                        FlowFactory onValueChange = sliderState.onValueChange;
                        if (onValueChange != null) {
                            onValueChange.invoke(coercedValue);
                        } else {
                            sliderState.setValue(coercedValue);
                        }
                    }
                    allowed = true;
                }
                return allowed;

        }
    }
}
