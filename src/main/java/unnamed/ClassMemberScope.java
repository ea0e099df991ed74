/*
 * Holds the declaration, flags and resolver context used for a class-member annotation scope. It
 * can resolve a type to the qualified name of its class. getOwner reaches the qualifier resolver
 * through the context's components.
 */
package unnamed;

public final class ClassMemberScope extends QualifierParts<Annotation2> {
    public final AnnotatedDeclaration declaration;
    public final boolean typeParams;
    public final ResolverContext containerContext;
    public final ApplicabilityType flag;
    public final boolean isDelegated;

    public ClassMemberScope(AnnotatedDeclaration declaration, boolean typeParams, ResolverContext containerContext, ApplicabilityType flag, boolean isDelegated) {
        super();
        // Only containerContext is checked for null. The other references are stored unchecked.
        ParameterChecksKt.checkNotNullParameter(containerContext, "containerContext");
        this.declaration = declaration;
        this.typeParams = typeParams;
        this.containerContext = containerContext;
        this.flag = flag;
        this.isDelegated = isDelegated;
    }

    public final QualifierResolver getOwner() {
        return this.containerContext.components.qualifierResolver;
    }

    public final FqNameUnsafe findClassDescriptor(ClassType type) {
        // Reads the field so TypeUtils is initialized first.
        SpecialType placeholder = TypeUtils.PLACEHOLDER;
        ClassDescriptor classDescriptor = null;
        // Only a ClassDescriptor classifier gives a name. A null classifier, or any other kind,
        // makes the method return null.
        ClassifierDescriptor classifier = type.getConstructor().getDeclarationDescriptor();
        if (classifier instanceof ClassDescriptor) {
            classDescriptor = (ClassDescriptor) classifier;
        }
        if (classDescriptor == null) {
            return null;
        }
        return DescriptorNames.fqNameOf(classDescriptor);
    }
}
