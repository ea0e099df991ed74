/*
 * Contract for session state: clearing it, reading the current state, and recording events with a
 * time, a type and a detail string.
 */
package unnamed;

public interface SessionHandler {
    void clear();
    SessionState getState();
    void recordEvent(final long time, final SessionEvent.Type type, final String detail);
}
