/*
 * Runs one of three deferred actions, chosen by kind. Kind 0 notifies a multiplexed connection's
 * listener of a new stream, kind 1 toggles a tag selection on the manage-tags screen, and any
 * other kind submits text on the registration screen. The types of first and second depend on
 * kind.
 */
package unnamed;

import com.jallevo.compose.text.TextFieldState;
import com.jallevo.pass.ManageTagsScreenKt;
import com.jallevo.pass.ManageTagsState;
import com.jallevo.pass.StartRegistrationScreenKt;

import java.io.IOException;

public final class ConnectionTaskLambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ConnectionTaskLambda(final Object first, final int kind, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 are handled explicitly; every other value falls to the registration
        // action.
        switch (this.kind) {
            case 0: {
                final MultiplexedConnection connection = (MultiplexedConnection)this.first;
                final MultiplexedStream stream = (MultiplexedStream)this.second;
                try {
                    connection.listener.onStream(stream);
                }
                catch (final IOException ex) {
                    final okhttp3.internal.platform.c platform = okhttp3.internal.platform.c.a_4;
                    // If the listener fails, the failure is logged with the connection's name. The
                    // stream is then closed with PROTOCOL_ERROR.
                    okhttp3.internal.platform.c.a_4.j("Http2Connection.Listener failure for " + connection.connectionName, 4, ex);
                    try {
                        // An IOException while closing is swallowed, so the task still returns
                        // Unit.
                        stream.close(StreamErrorCode.PROTOCOL_ERROR, ex);
                    }
                    catch (final IOException ex2) {}
                }
                return Unit.INSTANCE;
            }
            case 1: {
                return ManageTagsScreenKt.toggleTagSelectionClick((ManageTagsState)this.first, (String)this.second);
            }
            default: {
                return StartRegistrationScreenKt.invokeWithText((FlowFactory)this.first, (TextFieldState)this.second);
            }
        }
    }
}
