/*
 * Turns a TransportEvent into an EventRecord and hands it to the configured scheduler. send wraps
 * the event in a SendRequest and picks a target with the event's priority. It stamps event and
 * uptime times from the config clocks, encodes the payload through the transformer, and schedules
 * the record together with the caller's callback.
 */
package unnamed;

import java.util.HashMap;

public final class EventSender<T> implements EventTransport<T> {

    public final Encoding encoder;
    public final String name;
    public final ValueTransformer<T, byte[]> transformer;
    public final TransportTargetImpl context;
    public final TransportRuntimeConfig config;

    public EventSender(TransportTargetImpl context, String name, Encoding encoder, ValueTransformer transformer, TransportRuntimeConfig config) {
        this.context = context;
        this.name = name;
        this.encoder = encoder;
        this.transformer = transformer;
        this.config = config;
    }

    public final void send(TransportEvent event, ScheduleCallback callback) {
        ValueTransformer<T, byte[]> transformer = this.transformer;
        // The transformer is checked before any request is built, so a null transformer fails
        // before anything is scheduled.
        if (transformer == null) {
            throw new NullPointerException("Null transformer");
        }

        SendRequest sendRequest = new SendRequest(context, name, event, transformer, encoder);
        EventScheduler scheduler = config.scheduler;
        TransportTarget transportContext = sendRequest.transportContext;
        TransportEvent requestEvent = sendRequest.event;
        // The target is derived per event, so each event's priority reaches the scheduler without
        // changing the stored context.
        TransportTargetImpl target = transportContext.withPriority(requestEvent.priority);
        EventRecord.Builder builder = new EventRecord.Builder();
        builder.metadata = new HashMap<>();
        // Both clocks are read right before encoding, so the record's times mark when send ran,
        // not when the event was made.
        builder.eventMillis = config.eventClock.getTime();
        builder.uptimeMillis = config.uptimeClock.getTime();
        String transportName = sendRequest.transportName;
        // A null name throws here, before the payload is transformed or anything is scheduled.
        if (transportName == null) {
            throw new NullPointerException("Null transportName");
        }
        builder.transportName = transportName;
        byte[] bytes = (byte[]) ((ValueTransformer) sendRequest.transformer).apply(requestEvent.payload);
        Encoding encoding = sendRequest.encoding;
        builder.encodedPayload = new EncodedPayload(encoding, bytes);
        builder.code = null;
        scheduler.schedule(target, builder.build(), callback);
    }
}
