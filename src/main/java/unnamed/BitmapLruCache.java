/*
 * Size-bounded LRU cache of CachedBitmap entries. Each entry is weighed by its stored size, and
 * each entry that leaves the cache is passed on to the owning BitmapMemoryCache's listener.
 */
package unnamed;

public final class BitmapLruCache extends SizedLruCache {
    public final BitmapMemoryCache memoryCache;

    @Override
    public int sizeOf(Object key, Object value) {
        return ((BitmapMemoryCache.CachedBitmap) value).size;
    }

    public BitmapLruCache(int maxSize, BitmapMemoryCache bitmapMemoryCache) {
        super(maxSize);
        this.memoryCache = bitmapMemoryCache;
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        BitmapCache.CacheKey cacheKey = (BitmapCache.CacheKey) key;
        BitmapMemoryCache.CachedBitmap cachedBitmap = (BitmapMemoryCache.CachedBitmap) oldValue;
        this.memoryCache.listener.set(cacheKey, cachedBitmap.bitmap, cachedBitmap.extras, cachedBitmap.size);
    }
}
