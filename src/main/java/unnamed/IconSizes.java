/*
 * Holds a shared LocalValueKey and a default icon size packed from width and height 48.
 */
package unnamed;

public final class IconSizes {
    public static final LocalValueKey iconSpec;

    public static final long defaultSize;

    static {
        iconSpec = new LocalValueKey<>(new IndexedFactory(1));
        defaultSize = SizePacking.pack(48, 48);
    }
}
