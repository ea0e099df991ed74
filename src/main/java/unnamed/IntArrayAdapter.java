/*
 * Serializes a UIntArray, backed by an int[] called storage, element by element as inline ints.
 * The shared instance uses element serializer b79.a. Decoding goes through a UIntArrayBuilder:
 * toBuilder seeds it with an existing array, and readElement appends to it.
 */
package unnamed;

public final class IntArrayAdapter extends PrimitiveArraySerializer {
    public static final IntArrayAdapter instance = new IntArrayAdapter(b79.a);

    public IntArrayAdapter(KSerializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final int collectionSize(Object obj) {
        int[] collection = ((UIntArray) obj).storage;
        Intrinsics.checkNotNullParameter(collection, "$this$collectionSize");
        return collection.length;
    }

    @Override
    public final void readElement(CompositeDecoder decoder, int index, Object builderObject) {
        UIntArrayBuilder builder = (UIntArrayBuilder) builderObject;
        Intrinsics.checkNotNullParameter(builder, "builder");
        // Each element is decoded as an inline int at its index and written at the builder's
        // current position, which is then advanced. gp6.c(builder) runs before that write.
        int declaredElement = decoder.decodeInlineElement(descriptor, index).decodeInt();
        gp6.c(builder);
        builder.buffer[builder.position++] = declaredElement;
    }

    @Override
    public final Object toBuilder(Object obj) {
        int[] toBuilder = ((UIntArray) obj).storage;
        Intrinsics.checkNotNullParameter(toBuilder, "$this$toBuilder");
        UIntArrayBuilder builder = new UIntArrayBuilder();
        // The builder adopts the existing storage array and starts at its length, so decoded
        // elements are appended after the ones already present.
        builder.buffer = toBuilder;
        builder.position = toBuilder.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        int[] empty = new int[0];
        return new UIntArray(empty);
    }

    @Override
    public final void writeContent(CompositeEncoder encoder, Object value, int size) {
        int[] content = ((UIntArray) value).storage;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        // Writes only the first size elements, each at its own index. A size larger than the
        // storage length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            encoder.encodeInlineElement(descriptor, i).encodeInt(content[i]);
        }
    }
}
