/*
 * Declares untyped operations on messages for the shaded protobuf runtime: merging, reading,
 * writing, building, sizing and discarding. Several of them return that runtime's w type.
 */
package unnamed;

public interface MessageFieldSchema {
  com.google.crypto.tink.shaded.protobuf.w mergeFields(
      Object destValue, Object srcValue);

  Object getFromMessage(Object message);

  void setToMessage(Object message);

  com.google.crypto.tink.shaded.protobuf.w newBuilder();

  com.google.crypto.tink.shaded.protobuf.w toBuilder(Object msg);

  int getSerializedSize(Object unknowns, int number, Object value);

  boolean shouldDiscard(Object msg);

  com.google.crypto.tink.shaded.protobuf.w toImmutable(Object msg);
}
