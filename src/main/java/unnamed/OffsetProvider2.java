package unnamed;

/**
 * Reports top, bottom, and direction-dependent start and end padding values as floats.
 */
public interface OffsetProvider2 {
    public float getBottom();

    public float getEndPadding(DirectionKind kind);

    public float getStartPadding(DirectionKind kind);

    public float getTop();
}
