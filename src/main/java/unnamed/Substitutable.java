/*
 * Declares copying with a substituted type, type parameters, container and annotations.
 */
package unnamed;

import java.util.ArrayList;

public abstract interface Substitutable extends Copyable {
    public abstract Substitutable copy(Type substitute, ArrayList typeParameters, Type container, AnnotationSet substitution);
}
