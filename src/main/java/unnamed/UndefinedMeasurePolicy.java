/*
 * Named measure policy for layouts with no measurement defined: the name goes to the superclass,
 * and every measure call throws IllegalStateException instead of producing a result.
 */
package unnamed;

import java.util.List;

public final class UndefinedMeasurePolicy extends UiNode.NamedMeasurePolicy {
    public UndefinedMeasurePolicy(String str) {
        super(str);
    }

    @Override
    public final MeasureOutcome measure_3p2s80s(MeasureContext scope, List list, long constraints) {
        throw new IllegalStateException("Undefined measure and it is required");
    }
}
