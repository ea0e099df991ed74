/*
 * Applies a list of edit commands to the edit buffer and pushes the resulting text value into the
 * current input session, if there is one. It then passes the same value to the change callback.
 */
package unnamed;

import java.util.List;

public final class ListCallbackInvoker implements FlowFactory {
    public final EditBuffer editBuffer;
    public final FlowFactory onValueChange;
    public final ValueRef sessionRef;

    public ListCallbackInvoker(EditBuffer editBuffer, ValueChangeCallback onValueChange, ValueRef sessionRef) {
        this.editBuffer = editBuffer;
        this.onValueChange = onValueChange;
        this.sessionRef = sessionRef;
    }

    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        List list = (List) obj;
        // The session is read from the reference on each call, so a session set or cleared later
        // is seen here. With no session, only the callback receives the new value.
        InputSession session = (InputSession) this.sessionRef.element;
        TextValue newValue = this.editBuffer.apply(list);
        if (session != null) {
            session.updateState(null, newValue);
        }
        this.onValueChange.invoke(newValue);
        return Unit.INSTANCE;
    }
}
