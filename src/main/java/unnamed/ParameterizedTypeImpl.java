/*
 * A value implementation of ParameterizedType holding a raw class, an optional owner type and the
 * type arguments. equals accepts any ParameterizedType with equal parts. getTypeName, which
 * toString also returns, renders forms such as Outer$Inner<A, B> or Map<K, V>.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public final class ParameterizedTypeImpl implements ParameterizedType, Type {

    public final Class<?> rawType;
    public final Type ownerType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Class<?> rawType, Type ownerType, ArrayList<Type> typeArguments) {
        this.rawType = rawType;
        this.ownerType = ownerType;
        // The list is copied into an array, so later changes to the list do not affect this type.
        this.typeArguments = typeArguments.toArray(new Type[0]);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ParameterizedType) {
            final ParameterizedType other = (ParameterizedType) o;
            // Comparison goes through the interface, so another ParameterizedType implementation
            // with the same raw type, owner and arguments counts as equal.
            return ParameterChecksKt.areEqual(this.rawType, other.getRawType()) && ParameterChecksKt.areEqual(this.ownerType, other.getOwnerType()) && Arrays.equals(this.typeArguments, other.getActualTypeArguments());
        }
        return false;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public String getTypeName() {
        StringBuilder stringBuilder = new StringBuilder();
        // With an owner, the name is the owner's rendered name, a $ and the raw type's simple
        // name; without one, the raw type is rendered in full.
        if (ownerType != null) {
            stringBuilder.append(TypeStrings.typeToString(ownerType));
            stringBuilder.append("$");
            stringBuilder.append(rawType.getSimpleName());
        } else {
            stringBuilder.append(TypeStrings.typeToString(rawType));
        }

        if (typeArguments.length != 0) {
            TypeToStringFunction transform = TypeToStringFunction.INSTANCE;
            // Arguments are joined with ", " between < and >, each rendered through the shared
            // typeToString function instance.
            ArrayJoining.joinTo(typeArguments, stringBuilder, ", ", "<", ">", "...", transform);
        }

        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // A null owner contributes 0 to the XOR of the three hashes.
        return this.rawType.hashCode() ^ (ownerType != null ? ownerType.hashCode() : 0) ^ Arrays.hashCode(this.typeArguments);
    }

    @Override
    public String toString() {
        return getTypeName();
    }
}
