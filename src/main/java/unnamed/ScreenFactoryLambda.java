/*
 * Function0 that returns a default value by kind. Kind 0 gives a new IndexPair(0, 0) on every
 * call, and any other kind returns the trail-ended screen's empty first action.
 */
package unnamed;

import com.jallevo.pass.TrailEndedScreenKt;

public final class ScreenFactoryLambda implements Function0 {
    public final int kind;

    public ScreenFactoryLambda(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return new IndexPair(0, 0);
            }
            default: {
                return TrailEndedScreenKt.emptyFirstAction();
            }
        }
    }
}
