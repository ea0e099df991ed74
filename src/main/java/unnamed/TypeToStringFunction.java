/*
 * A function object referring to TypeStrings.typeToString, for places that expect a one-argument
 * function; invoke casts its argument to Type and returns the rendered name.
 */
package unnamed;

import java.lang.reflect.Type;

public final class TypeToStringFunction extends FunctionReference implements Function1 {
    /**
     * One shared instance suffices because the function holds no per-call state.
     */
    public static final TypeToStringFunction INSTANCE = new TypeToStringFunction(1, TypeStrings.class, "typeToString",
            "typeToString(Ljava/lang/reflect/Type;)Ljava/lang/String;", 1);

    public TypeToStringFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object o) {
        Type type = (Type) o;
        return TypeStrings.typeToString(type);
    }
}
