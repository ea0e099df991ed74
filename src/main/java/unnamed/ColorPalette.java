/*
 * Holds a theme's twelve colors plus a light flag, each wrapped in its own snapshot state built
 * with one shared policy. Each color can therefore be read and replaced on its own. The getters
 * unwrap the stored Color back to its packed long, and toString renders every entry in declaration
 * order.
 */
package unnamed;

public final class ColorPalette {
    public final ParcelableSnapshotMutableState primary;
    public final ParcelableSnapshotMutableState primaryVariant;
    public final ParcelableSnapshotMutableState secondary;
    public final ParcelableSnapshotMutableState secondaryVariant;
    public final ParcelableSnapshotMutableState background;
    public final ParcelableSnapshotMutableState surface;
    public final ParcelableSnapshotMutableState error;
    public final ParcelableSnapshotMutableState onPrimary;
    public final ParcelableSnapshotMutableState onSecondary;
    public final ParcelableSnapshotMutableState onBackground;
    public final ParcelableSnapshotMutableState onSurface;
    public final ParcelableSnapshotMutableState onError;
    public final ParcelableSnapshotMutableState isLight;

    /**
     * Each long is boxed in a Color before being stored, and the same policy object us1.i is
     * shared by all thirteen states.
     */
    public ColorPalette(long primary, long primaryVariant, long secondary, long secondaryVariant, long background,
            long surface, long error, long onPrimary, long onSecondary, long onBackground, long onSurface,
            long onError) {
        us1 policy = us1.i;
        this.primary = new ParcelableSnapshotMutableState<>(new Color(primary), policy);
        this.primaryVariant = new ParcelableSnapshotMutableState<>(new Color(primaryVariant), policy);
        this.secondary = new ParcelableSnapshotMutableState<>(new Color(secondary), policy);
        this.secondaryVariant = new ParcelableSnapshotMutableState<>(new Color(secondaryVariant), policy);
        this.background = new ParcelableSnapshotMutableState<>(new Color(background), policy);
        this.surface = new ParcelableSnapshotMutableState<>(new Color(surface), policy);
        this.error = new ParcelableSnapshotMutableState<>(new Color(error), policy);
        this.onPrimary = new ParcelableSnapshotMutableState<>(new Color(onPrimary), policy);
        this.onSecondary = new ParcelableSnapshotMutableState<>(new Color(onSecondary), policy);
        this.onBackground = new ParcelableSnapshotMutableState<>(new Color(onBackground), policy);
        this.onSurface = new ParcelableSnapshotMutableState<>(new Color(onSurface), policy);
        this.onError = new ParcelableSnapshotMutableState<>(new Color(onError), policy);
        // isLight has no constructor parameter and always starts as true. A dark palette has to
        // write this state after construction.
        this.isLight = new ParcelableSnapshotMutableState<>(Boolean.TRUE, policy);
    }

    /**
     * Reads the state's current value and returns the packed long held in the Color's field a.
     * toString reuses this getter and getSurface.
     */
    public final long getOnSurface() {
        return ((Color) onSurface.getValue()).a;
    }

    public final long getSurface() {
        return ((Color) surface.getValue()).a;
    }

    public final boolean isLight() {
        return (Boolean) isLight.getValue();
    }

    /**
     * Builds text of the form Colors(primary=..., ..., isLight=...), with fields in declaration
     * order and a closing parenthesis.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Colors(primary=");
        // Each appendColor call receives one field's value together with the label of the field
        // that follows it. Reordering these calls would pair labels with the wrong values.
        ColorStrings.appendColor(((Color) primary.getValue()).a, ", primaryVariant=", sb);
        ColorStrings.appendColor(((Color) primaryVariant.getValue()).a, ", secondary=", sb);
        ColorStrings.appendColor(((Color) secondary.getValue()).a, ", secondaryVariant=", sb);
        ColorStrings.appendColor(((Color) secondaryVariant.getValue()).a, ", background=", sb);
        // Where the next label is written separately, the value is formatted with Color.i and its
        // label is appended by hand, so both styles must keep the same field order.
        sb.append((Object) Color.i(((Color) background.getValue()).a));
        sb.append(", surface=");
        sb.append((Object) Color.i(getSurface()));
        sb.append(", error=");
        // The error label was appended just above; this call supplies the error value and then
        // starts the onPrimary entry.
        ColorStrings.appendColor(((Color) error.getValue()).a, ", onPrimary=", sb);
        ColorStrings.appendColor(((Color) onPrimary.getValue()).a, ", onSecondary=", sb);
        ColorStrings.appendColor(((Color) onSecondary.getValue()).a, ", onBackground=", sb);
        sb.append((Object) Color.i(((Color) onBackground.getValue()).a));
        sb.append(", onSurface=");
        sb.append((Object) Color.i(getOnSurface()));
        sb.append(", onError=");
        sb.append((Object) Color.i(((Color) onError.getValue()).a));
        sb.append(", isLight=");
        sb.append(isLight());
        sb.append(')');
        return sb.toString();
    }
}
