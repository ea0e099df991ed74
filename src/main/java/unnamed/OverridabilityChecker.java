/*
 * Decides whether one function declaration can override another from their names and opacity, and
 * reports a BOTH contract. Any pair that is not two FunctionDeclarations, or that has different
 * names, yields UNKNOWN.
 */
package unnamed;

public final class OverridabilityChecker implements OverridabilityRule {
    @Override
    public final OverridabilityRule.Contract getContract() {
        return OverridabilityRule.Contract.BOTH;
    }

    @Override
    public final OverridabilityRule.Result checkOverridability(CallableDeclaration superDescriptor, CallableDeclaration subDescriptor, final DiagnosticReporter reporter) {
        // Both descriptors must be non-null. The reporter parameter is never read.
        ParameterChecksKt.checkNotNullParameter(superDescriptor, "superDescriptor");
        ParameterChecksKt.checkNotNullParameter(subDescriptor, "subDescriptor");
        if(((subDescriptor instanceof FunctionDeclaration)) && ((superDescriptor instanceof FunctionDeclaration))) {
            if(!ParameterChecksKt.areEqual(((FunctionDeclaration) subDescriptor).getName(), ((FunctionDeclaration) superDescriptor).getName())) {
                return OverridabilityRule.Result.UNKNOWN;
            }

            // If both are opaque the result is OVERRIDABLE. If exactly one is opaque it is
            // INCOMPATIBLE. If neither is opaque, control falls through to UNKNOWN.
            if(MergeKt.isOpaque(((FunctionDeclaration) subDescriptor)) && MergeKt.isOpaque(((FunctionDeclaration) superDescriptor))) {
                return OverridabilityRule.Result.OVERRIDABLE;
            } else if(MergeKt.isOpaque(((FunctionDeclaration) subDescriptor)) || MergeKt.isOpaque(((FunctionDeclaration) superDescriptor))) {
                return OverridabilityRule.Result.INCOMPATIBLE;
            }
        }

        return OverridabilityRule.Result.UNKNOWN;
    }
}
