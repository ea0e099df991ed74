/*
 * Holds two shared property keys, one for layout info and one for bounds.
 */
package unnamed;

public final class RegistryHolder {
    public static final PropertyKey<LayoutInfo> infoKey = new PropertyKey<>();
    public static final PropertyKey<Holder<Bounds>> boundsKey = new PropertyKey<>();
}
