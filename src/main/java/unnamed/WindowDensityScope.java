/*
 * Placement scope that reads density, font scale, layout direction and parent width from its host
 * on every call.
 */
package unnamed;

public final class WindowDensityScope extends Placement.Scope {
    public final ComposeHost host;

    public WindowDensityScope(ComposeHost host) {
        this.host = host;
    }

    @Override
    public final float getFontScale() {
        // The host is queried on each call rather than cached, so a change in density takes effect
        // at once.
        return this.host.getDensity().getFontScale();
    }

    @Override
    public final float getDensity() {
        return this.host.getDensity().getDensity();
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return this.host.getContentLayoutDirection();
    }

    @Override
    public final int getParentWidth() {
        // The parent width is the root node's measured width taken from its layout state.
        return this.host.getRoot().layoutState.measureState.width;
    }
}
