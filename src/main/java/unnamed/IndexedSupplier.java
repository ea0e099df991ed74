/*
 * Returns one of four values chosen by the index fixed at construction. Index 0 gives a fresh
 * random UUID string, and 1, 2 and any other index give the result of a helper from ChipRowsKt,
 * MoreSectionNavigationKt or SendFeedbackScreenKt.
 */
package unnamed;

import com.jallevo.ChipRowsKt;
import com.jallevo.pass.MoreSectionNavigationKt;
import com.jallevo.pass.SendFeedbackScreenKt;

import java.util.UUID;

public final class IndexedSupplier implements NoArgFunction {

    public final int index;

    public IndexedSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0 -> {
                return UUID.randomUUID().toString();
            }
            case 1 -> {
                return ChipRowsKt.noOpAction();
            }
            case 2 -> {
                return MoreSectionNavigationKt.doNothingFour();
            }
            default -> {
                return SendFeedbackScreenKt.noOpRetry();
            }
        }
    }
}
