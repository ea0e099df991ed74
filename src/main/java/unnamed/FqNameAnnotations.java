/*
 * Read-only annotation collection that can look up annotations by fully qualified name. EMPTY is a
 * shared instance that iterates nothing, finds nothing and reports itself as empty.
 * AnnotationHelpers gives the default lookup logic: a linear scan for the first name match, and a
 * presence check built on findAnnotation.
 */
package unnamed;

import java.util.Iterator;

public interface FqNameAnnotations extends Iterable<Annotation2>, ReadOnlyMarker {
    boolean hasAnnotation(FqName fqName);

    Annotation2 findAnnotation(FqName fqName);

    boolean isEmpty();

    final class EmptyHolder {
        public static final FqNameAnnotations EMPTY = new FqNameAnnotations() {
            @Override
            public final Iterator iterator() {
                return EmptyIterator.INSTANCE;
            }

            @Override
            public Annotation2 findAnnotation(FqName fqName) {
                // fqName is still checked for null even though EMPTY never matches anything.
                ParameterChecksKt.checkNotNullParameter(fqName, "fqName");
                return null;
            }

            @Override
            public boolean hasAnnotation(FqName fqName) {
                // This goes through the helper, which calls this object's findAnnotation, so it
                // always yields false.
                return AnnotationHelpers.hasAnnotation(this, fqName);
            }

            @Override
            public boolean isEmpty() {
                return true;
            }

            @Override
            public String toString() {
                return "EMPTY";
            }
        };
    }

    final class AnnotationHelpers {
        /**
         * Scans in iteration order and returns the first annotation whose name equals fqName. It
         * returns null when there is no match or the collection is empty.
         */
        public static Annotation2 findAnnotation(FqNameAnnotations annotations, FqName fqName) {
            ParameterChecksKt.checkNotNullParameter(fqName, "fqName");
            Iterator it = annotations.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return null;
                }
                Object next = it.next();
                if (ParameterChecksKt.areEqual(((Annotation2) next).getFqName(), fqName)) {
                    return (Annotation2) next;
                }
            }
        }

        public static boolean hasAnnotation(FqNameAnnotations annotations, FqName fqName) {
            ParameterChecksKt.checkNotNullParameter(fqName, "fqName");
            // Calls the collection's own findAnnotation rather than the helper scan, so an
            // override of findAnnotation decides the result.
            return annotations.findAnnotation(fqName) != null;
        }
    }
}
