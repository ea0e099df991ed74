/*
 * Adapts a three-argument function call into a status screen render, keeping the title, subtitle,
 * retry callback and dismiss callback fixed.
 */
package unnamed;

import com.jallevo.ui.widgets.ErrorMessageScreenKt;

public final class ErrorMessageFunction implements ThreeArgFunction {
    public final NoArgFunction onRetry;
    public final NoArgFunction onDismiss;
    public final String subtitle;
    public final String title;

    public ErrorMessageFunction(
        NoArgFunction onRetry, NoArgFunction onDismiss, String subtitle, String title
    ) {
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // The argument order differs from the field order: subtitle, onRetry, title, onDismiss,
        // then the layout scope, composer handle and Integer from the call, each cast and failing
        // on a wrong type.
        return ErrorMessageScreenKt.statusScreenContent(
            this.subtitle,
            this.onRetry,
            this.title,
            this.onDismiss,
            (LayoutScope)p0,
            (ComposerHandle)p1,
            (Integer)p2
        );
    }
}
