/*
 * Groups a tracker with an LruMap of cache entries, whose constructor receives 16.
 */
package unnamed;

public final class StateStore {
    public final Tracker tracker = new Tracker();
    public final LruMap<CacheKey, CacheEntry> cache = new LruMap<>(16);
}
