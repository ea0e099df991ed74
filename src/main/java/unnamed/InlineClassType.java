/*
 * A serial descriptor for inline classes, constructed with the inline flag set. equals requires
 * the other object to be an InlineClassType with the same serial name, the same type-parameter
 * descriptors and matching element names and kinds, while hashCode scales the parent hash by 31.
 */
package unnamed;

import java.util.Arrays;

public final class InlineClassType extends GeneratedSerialDescriptor {
    public final boolean inline;

    public InlineClassType(String name, ChildSerializerProvider<?> generator) {
        super(name, generator, 1);
        this.inline = true;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InlineClassType) {
                TypeDescriptor that = (TypeDescriptor)other;

                if (serialName.equals(that.getSerialName())) {
                    InlineClassType otherType = (InlineClassType)other;
                    // Both sides' lazy type-parameter arrays are read through getValue and
                    // compared element by element.
                    if (otherType.inline && Arrays.equals(
                            (TypeDescriptor[])((LazyValue)typeParameterDescriptors).getValue(),
                            (TypeDescriptor[])((LazyValue)otherType.typeParameterDescriptors).getValue()
                    )) {
                        // The element counts must match before the loop, which then compares each
                        // index's serial name and kind, and the first difference returns false.
                        int count = that.getElementsCount();
                        int numStates = elementsCount;
                        if (numStates == count) {
                            for (int i = 0; i < numStates; i++) {
                                if (!ParameterChecksKt.areEqual(getElementDescriptor(i).getSerialName(), that.getElementDescriptor(i).getSerialName())
                                        || !ParameterChecksKt.areEqual(getElementDescriptor(i).getKind(), that.getElementDescriptor(i).getKind())) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return super.hashCode() * 31;
    }

    @Override
    public final boolean isInline() {
        return this.inline;
    }
}
