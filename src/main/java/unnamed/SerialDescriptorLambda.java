/*
 * One-argument function with two modes, chosen by kind. Kind 0 checks an attribute pair against a
 * captured string array. Any other kind fills a sealed serial descriptor with one element per
 * subclass serializer, named by its map key and holding that serializer's descriptor.
 */
package unnamed;

import android.util.Pair;

import com.jallevo.pass.AssistedStructureUtilsKt;

import java.util.Map;
import java.util.Set;

public final class SerialDescriptorLambda implements FlowFactory {
    public final int kind;
    public final Object target;

    public SerialDescriptorLambda(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object value) {
        switch (this.kind) {
            case 0: {
                return AssistedStructureUtilsKt.isAttributeNotExcluded((String[])this.target, (Pair)value);
            }
            default: {
                final SealedSerializerRef serializer = (SealedSerializerRef)this.target;
                final DescriptorBuilder builder = (DescriptorBuilder)value;
                ParameterChecksKt.checkNotNullParameter(builder, "$this$buildSerialDescriptor");
                // Elements are added in the map's iteration order, so the descriptor's element
                // indexes follow that order.
                for (final Map.Entry entry : (Set<Map.Entry>) serializer.subclassSerializers.entrySet()) {
                    builder.element((String)entry.getKey(), ((SerializerRef)entry.getValue()).getDescriptor());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
