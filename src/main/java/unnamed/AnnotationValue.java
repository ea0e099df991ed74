/*
 * Holds an annotation as a class name plus a map of named arguments, with value-based equality and
 * a printable form. equals and hashCode both use the name and the map, so two values with the same
 * class name and equal argument maps compare equal and hash alike. toString turns each map entry
 * into a pair and joins the pairs with a shared formatter inside text shaped like @Name(...).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AnnotationValue {
    public final String className;
    public final Map<String, AnnotationArgument> annotationArguments;

    /**
     * The argument map is stored by reference through a cast, and only className is checked for
     * null.
     */
    public AnnotationValue(String className, Map<String, ? extends AnnotationArgument> annotationArguments) {
        ParameterChecksKt.checkNotNullParameter(className, "className");
        this.className = className;
        this.annotationArguments = (Map<String, AnnotationArgument>) annotationArguments;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof AnnotationValue) && ParameterChecksKt.areEqual(className, ((AnnotationValue) other).className) && ParameterChecksKt.areEqual(annotationArguments, ((AnnotationValue) other).annotationArguments);
    }

    @Override
    public final int hashCode() {
        // Computes 31 * hash of the name + hash of the map, built from the same two fields that
        // equals compares.
        return annotationArguments.hashCode() + (className.hashCode() * 31);
    }

    @Override
    public final String toString() {
        List arrayList;
        Map<String, AnnotationArgument> map = this.annotationArguments;
        int size = map.size();
        // Empty and single-entry maps use shortcut lists; larger maps get one pair per entry, in
        // the map's iteration order.
        if (size == 0) {
            arrayList = CollectionUtils.EMPTY_LIST;
        }
        else if (size != 1) {
            arrayList = new ArrayList(map.size());
            for (Map.Entry<String, AnnotationArgument> entry : map.entrySet()) {
                arrayList.add(new EntryPair(entry.getKey(), entry.getValue()));
            }
        }
        else {
            Map.Entry entry2 = (Map.Entry) map.entrySet().iterator().next();
            arrayList = ListUtils.listOf(new EntryPair(entry2.getKey(), entry2.getValue()));
        }
        // Puts the joined pairs between parentheses after "@" and the class name.
        return "@".concat(this.className) + "(" + IterableJoins.joinToString(arrayList, null, null, null, AnnotationArgumentsFormatter.FORMATTER, 31) + ")";
    }
}
