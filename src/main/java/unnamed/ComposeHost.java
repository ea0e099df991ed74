/*
 * Host component contract that also exposes a layout provider and a root state.
 */
package unnamed;

public interface ComposeHost extends HostComponent {
    LayoutProvider getLayoutProvider();

    RootState getRootState();
}
