/*
 * Stateless encoder that writes a crash report session into an encoder context as twelve named
 * fields, each keyed by a shared FieldKey constant. The identifier is written as bytes in
 * CrashReport.CHARSET rather than as a string. startedAt, crashed and generatorType use the typed
 * long, boolean and int calls, and the other fields go through the generic add.
 */
package unnamed;

import java.io.IOException;

public final class SessionEncoder implements ObjectEncoderRef {

    /**
     * Single shared instance; encoding keeps no state between calls, so one instance serves every
     * session.
     */
    public static final SessionEncoder INSTANCE = new SessionEncoder();
    public static final FieldKey generatorKey = FieldKey.of("generator");
    public static final FieldKey identifierKey = FieldKey.of("identifier");
    public static final FieldKey appQualitySessionIdKey = FieldKey.of("appQualitySessionId");
    public static final FieldKey startedAtKey = FieldKey.of("startedAt");
    public static final FieldKey endedAtKey = FieldKey.of("endedAt");
    public static final FieldKey crashedKey = FieldKey.of("crashed");
    public static final FieldKey appKey = FieldKey.of("app");
    public static final FieldKey userKey = FieldKey.of("user");
    public static final FieldKey osKey = FieldKey.of("os");
    public static final FieldKey deviceKey = FieldKey.of("device");
    public static final FieldKey eventsKey = FieldKey.of("events");
    public static final FieldKey generatorTypeKey = FieldKey.of("generatorType");

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final CrashReport.Session session = (CrashReport.Session) o;
        final EncoderContext context = (EncoderContext) o2;
        context.add(generatorKey, session.getGenerator());
        // getIdentifier must not return null, since getBytes is called on its result directly.
        context.add(identifierKey, session.getIdentifier().getBytes(CrashReport.CHARSET));
        context.add(appQualitySessionIdKey, session.getAppQualitySessionId());
        context.addLong(startedAtKey, session.getStartedAt());
        context.add(endedAtKey, session.getEndedAt());
        context.addBoolean(crashedKey, session.isCrashed());
        context.add(appKey, session.getApp());
        context.add(userKey, session.getUser());
        context.add(osKey, session.getOs());
        context.add(deviceKey, session.getDevice());
        context.add(eventsKey, session.getEvents());
        // The fields are written in the same order as the keys are declared above.
        context.addInt(generatorTypeKey, session.getGeneratorType());
    }
}
