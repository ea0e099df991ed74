package unnamed;

import android.text.Editable;

/**
 * Editable factory that wraps new text in a ClassedEditable whenever a class is stored in the
 * static editableClass field.
 */
public final class ClassedEditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile ClassedEditableFactory instance;
    public static Class<?> editableClass;

    @Override
    public final Editable newEditable(CharSequence source) {
        Class<?> clazz = editableClass;
        // When no class is set, the platform's default Editable creation is used instead.
        return clazz != null
                ? new ClassedEditable(clazz, source)
                : super.newEditable(source);
    }
}
