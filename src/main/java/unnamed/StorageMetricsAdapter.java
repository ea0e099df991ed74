/*
 * Encodes a ClientMetricsRecord by adding its storageMetrics value to the encoder context under a
 * single descriptor named storageMetrics and tagged as protobuf field 1. INSTANCE and DESCRIPTOR
 * are built once, when the class is initialized, and shared by every call.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class StorageMetricsAdapter implements ObjectEncoder {
   public static final StorageMetricsAdapter INSTANCE = new StorageMetricsAdapter();
   public static final FieldDescriptor DESCRIPTOR;

   static {
      ProtobufTag tag = new ProtobufTag(1);
      HashMap map = new HashMap<>();
      map.put(Protobuf.class, tag);
      DESCRIPTOR = new FieldDescriptor("storageMetrics", Collections.unmodifiableMap(new HashMap<>(map)));
   }

   @Override
   public final void encode(Object value, Object context) throws IOException {
      ClientMetricsRecord record = (ClientMetricsRecord)value;
      ((ObjectEncoderContext)context).add(DESCRIPTOR, record.storageMetrics);
   }
}
