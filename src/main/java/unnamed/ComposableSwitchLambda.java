/*
 * One Function2 class that serves several composable call sites, chosen by the caseId captured at
 * construction. state and content are stored untyped and cast inside each case. A pair of the
 * wrong types therefore fails with ClassCastException only when invoked, not when built. Case 1
 * draws through ImeResizeAwareContainerKt with a ScrollState and a four-argument content lambda.
 * The default case renders through ScrollAwareContainerKt, where state is the Function4 and
 * content is the container state.
 */
package unnamed;

import com.jallevo.ImeResizeAwareContainerKt;
import com.jallevo.compose.material3.ScrollAwareContainerKt;
import com.jallevo.compose.material3.ScrollAwareContainerState;

public final class ComposableSwitchLambda
        implements Function2 {
    public final Object state;
    public final Object content;
    public final int caseId;

    public ComposableSwitchLambda(Object object, int caseId, Object object2) {
        this.caseId = caseId;
        this.state = object;
        this.content = object2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.caseId) {
            case 0: {
                final ContentHolder holder = (ContentHolder) this.state;
                final Composer composer = (Composer)object;
                final int intValue = (Integer)object2;
                if (composer.shouldExecute(intValue & 0x1, (intValue & 0x3) != 0x2)) {
                    holder.getClass();
                    throw null;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 1: {
                return ImeResizeAwareContainerKt
                        .drawContent(((ScrollState)this.state), (Function4)this.content,
                        (Composer)object, (Integer)object2);
            }
            // Every caseId other than 0 and 1 lands here, so any value from 2 upward takes the
            // ScrollAwareContainerKt path.
            default: {
                return ScrollAwareContainerKt.
                        renderContent(((Function4)this.state), (ScrollAwareContainerState)this.content,
                                (Composer)object, (Integer)object2);
            }
        }
    }
}
