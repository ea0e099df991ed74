/*
 * Typed key tied to a class, which passes the given class unchanged to its base.
 */
package unnamed;

public final class ClassKeyedSerializer extends TypedKeyBase<AnnotationKey, Object> {
    public ClassKeyedSerializer(Class fqn) {
        super(fqn);
    }
}
