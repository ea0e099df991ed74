/*
 * Encodes a LogSourceMetrics event as two fields, logSource with protobuf tag 1 and
 * logEventDropped with tag 2, through one shared encoder instance. The static block builds that
 * instance and both field descriptors once, when the class loads.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements EventEncoder {
	public static final LogEventEncoder INSTANCE;
	public static final EncodedField logSourceKey;
	public static final EncodedField logEventDroppedKey;

	@Override
	public void encode(Object p0, Object p1) throws IOException {
		LogSourceMetrics event = (LogSourceMetrics)p0;
		EncoderContext encoder = (EncoderContext)p1;
		// Fields are written in tag order, and both arguments are cast, so other types fail with
		// ClassCastException.
		encoder.add(logSourceKey, event.logSource);
		encoder.add(logEventDroppedKey, event.logEventDropped);
	}

	static {
		LogEventEncoder instance = new LogEventEncoder();
		INSTANCE = instance;
		ProtobufFieldImpl sourceTag = new ProtobufFieldImpl(1);
		HashMap annotations = new HashMap();
		annotations.put(ProtobufField.class, sourceTag);
		// The annotation map is copied into a new HashMap and wrapped as unmodifiable, so the
		// descriptor never shares the local map.
		EncodedField field = new EncodedField("logSource", Collections.unmodifiableMap(new HashMap(annotations)));
		logSourceKey = field;
		ProtobufFieldImpl droppedTag = new ProtobufFieldImpl(2);
		annotations = new HashMap();
		annotations.put(ProtobufField.class, droppedTag);
		field = new EncodedField("logEventDropped", Collections.unmodifiableMap(new HashMap(annotations)));
		logEventDroppedKey = field;
	}

}
