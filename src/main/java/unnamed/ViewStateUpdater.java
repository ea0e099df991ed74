/*
 * Copies the current text value, IME options, edit-command handler and IME action callback into a
 * text input state. It then fills the keyboard controller, layout coordinates and view
 * configuration from the adapter node when one is present.
 */
package unnamed;

public final class ViewStateUpdater implements FlowFactory {
    public final TextValue value;
    public final AdapterNodeHolder nodeHolder;
    public final ImeOptions imeOptions;
    public final ListCallbackInvoker commandHandler;
    public final FlowFactory onImeAction;

    public ViewStateUpdater(TextValue value, AdapterNodeHolder nodeHolder, ImeOptions imeOptions, ListCallbackInvoker commandHandler, FlowFactory onImeAction) {
        this.value = value;
        this.nodeHolder = nodeHolder;
        this.imeOptions = imeOptions;
        this.commandHandler = commandHandler;
        this.onImeAction = onImeAction;
    }

    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        TextInputState state = (TextInputState) obj;
        // The node is read once, so all three node-derived fields come from the same node. With no
        // node, all three are set to null, clearing any earlier values.
        TextInputAdapter.Node node = this.nodeHolder.node;
        state.value = this.value;
        state.imeOptions = this.imeOptions;
        state.onEditCommands = this.commandHandler;
        state.onImeAction = this.onImeAction;
        state.keyboardController = node != null ? node.keyboardController() : null;
        state.coordinates = node != null ? node.layoutCoordinates() : null;
        state.viewConfiguration = node != null ? node.getViewConfiguration() : null;
        return Unit.INSTANCE;
    }
}
