/*
 * Holds bitmaps in a size-bounded LRU cache and sends those that leave it, or are too large to
 * fit, to a SecondaryBitmapCache. set wraps a bitmap with its extras and byte size, get unwraps it
 * into a CacheValue, and trimMemory shrinks the cache according to the level.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

public final class BitmapMemoryCache implements StrongBitmapCache {
    public final BitmapLruCache cache;
    public final SecondaryBitmapCache listener;

    public BitmapMemoryCache(int maxSize, SecondaryBitmapCache listener) {
        // listener is set before the cache is built, because the cache reads it through this
        // object whenever it drops an entry.
        this.listener = listener;
        this.cache = new BitmapLruCache(maxSize, this);
    }

    public static final class CachedBitmap {
        public final Bitmap bitmap;
        public final Map<String, Object> extras;
        public final int size;

        public CachedBitmap(Bitmap bitmap, Map<String, ? extends Object> map, int size) {
            this.bitmap = bitmap;
            this.extras = (Map<String, Object>) map;
            this.size = size;
        }
    }

    @Override
    public BitmapCache.CacheValue get(BitmapCache.CacheKey cacheKey) {
        CachedBitmap cachedBitmap = (CachedBitmap) this.cache.get(cacheKey);
        if (cachedBitmap == null) {
            return null;
        }
        return new BitmapCache.CacheValue(cachedBitmap.bitmap, cachedBitmap.extras);
    }

    @Override
    public void trimMemory(int level) {
        // A level of 40 or more empties the cache. Levels 10 to 19 halve it, so a size of 8000 is
        // trimmed to 4000. Every other level leaves the cache unchanged.
        if (level >= 40) {
            this.cache.evictAll();
        } else if (10 <= level && level < 20) {
            SizedLruCache lruCache = this.cache;
            lruCache.trimToSize(lruCache.size() / 2);
        }
    }

    @Override
    public void set(BitmapCache.CacheKey cacheKey, Bitmap bitmap, Map<String, ? extends Object> map) {
        int bitmapSize = BitmapUtils.getBitmapSize(bitmap);
        if (bitmapSize <= this.cache.maxSize()) {
            this.cache.put(cacheKey, new CachedBitmap(bitmap, map, bitmapSize));
        } else {
            // A bitmap larger than the whole cache cannot be kept, so the old entry under this key
            // is dropped and the new bitmap goes straight to the listener.
            this.cache.remove(cacheKey);
            this.listener.set(cacheKey, bitmap, map, bitmapSize);
        }
    }
}
