/*
 * Immutable value describing keyboard input options, with equality and hashing taken over all six
 * fields.
 */
package unnamed;

public final class ImeOptions {
    /**
     * The default has singleLine false, capitalization 0, autoCorrect true, keyboardType 1 and
     * imeAction 1, plus the default locale set.
     */
    public static final ImeOptions DEFAULT = new ImeOptions(false, 0, true, 1, 1, LocaleSet.DEFAULT);
    public final boolean singleLine;
    public final int capitalization;
    public final boolean autoCorrect;
    public final int keyboardType;
    public final int imeAction;
    public final LocaleSet hintLocales;

    public ImeOptions(boolean singleLine, int capitalization, boolean autoCorrect, int keyboardType, int imeAction, LocaleSet hintLocales) {
        this.singleLine = singleLine;
        this.capitalization = capitalization;
        this.autoCorrect = autoCorrect;
        this.keyboardType = keyboardType;
        this.imeAction = imeAction;
        this.hintLocales = hintLocales;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImeOptions)) {
            return false;
        }
        ImeOptions imeOptions = (ImeOptions) other;
        // Primitive fields are compared with ==, and hintLocales goes through areEqual rather than
        // a direct equals call.
        return this.singleLine == imeOptions.singleLine && this.capitalization == imeOptions.capitalization && this.autoCorrect == imeOptions.autoCorrect && this.keyboardType == imeOptions.keyboardType && this.imeAction == imeOptions.imeAction && ParameterChecksKt.areEqual(this.hintLocales, imeOptions.hintLocales);
    }

    @Override
    public final int hashCode() {
        // Each field feeds the nested combine calls, and the hint locales contribute their locales
        // collection's hash. Objects that are equal therefore produce the same hash, provided
        // areEqual agrees with the locales' equality.
        return this.hintLocales.locales.hashCode() + IntHashing.combine(this.imeAction, IntHashing.combine(this.keyboardType, BooleanHashing.combine(IntHashing.combine(this.capitalization, Boolean.hashCode(this.singleLine) * 31, 31), 31, this.autoCorrect), 31), 961);
    }

    @Override
    public final String toString() {
        // Int options are printed through their describe helpers, and platformImeOptions is always
        // printed as null because the class has no such field.
        return "ImeOptions(singleLine=" + this.singleLine + ", capitalization=" + CapitalizationNames.describe(this.capitalization) + ", autoCorrect=" + this.autoCorrect + ", keyboardType=" + KeyboardTypeNames.describe(this.keyboardType) + ", imeAction=" + ImeActionNames.describe(this.imeAction) + ", platformImeOptions=null, hintLocales=" + this.hintLocales + ')';
    }
}
