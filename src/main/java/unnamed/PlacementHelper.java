package unnamed;

/**
 * When bit 2 of mask is set, the offset is ignored and 0 is used instead.
 */
public interface PlacementHelper {
    static void placeWithOffset(AlignableScope placeable, Alignment.AxisAlignment alignment, float offset, int mask) {
        placeable.alignWithOffset(alignment, (mask & 2) != 0 ? 0 : offset, 0);
    }
}
