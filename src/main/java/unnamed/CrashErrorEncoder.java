/*
 * Writes a crash report's exception details as five named fields through an EncoderContext. One
 * shared INSTANCE serves all calls, and the static keys fix each field's name.
 */
package unnamed;

import java.io.IOException;

public final class CrashErrorEncoder implements FieldEncoder {
    public static final CrashErrorEncoder INSTANCE = new CrashErrorEncoder();
    public static final FieldKey TYPE = FieldKey.of("type");
    public static final FieldKey REASON = FieldKey.of("reason");
    public static final FieldKey FRAMES = FieldKey.of("frames");
    public static final FieldKey CAUSED_BY = FieldKey.of("causedBy");
    public static final FieldKey OVERFLOW_COUNT = FieldKey.of("overflowCount");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        CrashReport.Session.Event.Application.Execution.ExceptionInfo exception = (CrashReport.Session.Event.Application.Execution.ExceptionInfo) obj;
        EncoderContext context = (EncoderContext) obj2;
        // Fields are put in the same order as the keys are declared: type, reason, frames,
        // causedBy, then overflowCount.
        context.put(TYPE, exception.getType());
        context.put(REASON, exception.getReason());
        context.put(FRAMES, exception.getFrames());
        context.put(CAUSED_BY, exception.getCausedBy());
        // The overflow count goes through putInt, while the other four values go through the
        // generic put.
        context.putInt(OVERFLOW_COUNT, exception.getOverflowCount());
    }
}
