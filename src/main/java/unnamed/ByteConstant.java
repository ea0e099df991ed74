/*
 * Represents a byte constant whose type is the byte primitive taken from the given module's
 * built-ins, and which prints as a conversion expression.
 */
package unnamed;

public final class ByteConstant extends ConstantValueBase {
    public ByteConstant(byte b) {
        super(Byte.valueOf(b));
    }

    @Override
    public final ResolvedType getType(CompilerModule moduleDescriptor) {
        ParameterChecksKt.checkNotNullParameter(moduleDescriptor, "module");
        BuiltInsRegistry builtInsRegistry = moduleDescriptor.getBuiltIns();
        builtInsRegistry.getClass();
        return builtInsRegistry.getPrimitiveType(PrimitiveKind.BYTE);
    }

    @Override
    public final String toString() {
        // Prints the value widened to int, followed by .toByte(); for example, byte -5 becomes
        // "-5.toByte()".
        return ((Number) value).intValue() + ".toByte()";
    }
}
