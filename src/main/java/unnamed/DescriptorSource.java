/*
 * Declares a named, annotatable, signed element that exposes its signature.
 */
package unnamed;

public interface DescriptorSource
        extends NamedElement, Annotatable, Signed {

    DeclarationSignature getSignature();
}
