package unnamed;

/**
 * Filters surface descriptors by type.
 */
public abstract class TypedMatcher<Type extends RenderableSurface> {
    /**
     * Checks whether the descriptor matches.
     *
     * @param surface the surface descriptor to check.
     * @return <code>true</code> if it matches, <code>false</code> otherwise.
     */
    public abstract boolean matches(SurfaceDescriptor surface);
}
