/*
 * Contract for a bitmap cache that maps a CacheKey to a CacheValue, where a value is a bitmap plus
 * extra metadata. Both nested types build equals and hashCode from all of their fields. So two
 * keys with the same string and equal extras maps find the same entry. CacheKey is also
 * Parcelable. writeToParcel and CacheKeyCreator.createFromParcel must agree on one order: the key
 * string, then the entry count, then alternating key and value strings.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public interface BitmapCache {
    CacheValue get(CacheKey key);
    void put(CacheKey key, CacheValue value);
    void trimMemory(int n);

    final class CacheValue {
        public final Bitmap bitmap;
        public final Map<String, Object> extras;

        public CacheValue(final Bitmap bitmap,
                          final Map<String, ? extends Object> extras) {
            this.bitmap = bitmap;
            // The cast is unchecked and the caller's map is stored by reference. Later changes to
            // that map therefore change this value's equality and hash.
            this.extras = (Map<String, Object>)extras;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o)
                return true;
            if (!(o instanceof CacheValue))
                return false;
            final CacheValue value = (CacheValue)o;
            if (!ParameterChecksKt.areEqual(this.bitmap, value.bitmap))
                return false;
            if (!ParameterChecksKt.areEqual( this.extras, value.extras))
                return false;
            return true;
        }

        @Override
        public final int hashCode() {
            // Both fields are dereferenced here, so a value whose bitmap or extras is null throws
            // NullPointerException when hashed.
            return bitmap.hashCode() * 31 + extras.hashCode();
        }

        @Override
        public final String toString() {
            return "Value(bitmap=" + bitmap + ", extras=" + extras + ")";
        }
    }

    final class CacheKey implements Parcelable {
        public static final Creator<CacheKey> CREATOR;
        public final String key;
        public final Map<String, String> extras;

        static {
            CREATOR = new CacheKeyCreator();
        }

        public CacheKey(final String key, final Map<String, String> extras) {
            this.key = key;
            this.extras = extras;
        }

        @Override
        public final int describeContents() {
            // Returning 0 reports that the parcel holds no special objects such as file
            // descriptors.
            return 0;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o)
                return true;
            if (!(o instanceof CacheKey))
                return false;
            final CacheKey cacheKey = (CacheKey)o;
            if (!ParameterChecksKt.areEqual(this.key, cacheKey.key))
                return false;
            if (!ParameterChecksKt.areEqual(this.extras, cacheKey.extras))
                return false;
            return true;
        }

        @Override
        public final int hashCode() {
            return key.hashCode() * 31 + extras.hashCode();
        }

        @Override
        public final String toString() {
            return "Key(key=" + key + ", extras=" + extras + ")";
        }

        @Override
        public final void writeToParcel(final Parcel parcel, final int n) {
            parcel.writeString(key);
            final Map<String, String> extras = this.extras;
            // The count goes before the entries so the reader knows how many pairs follow. For
            // example, extras {w=100} write the key, then 1, then "w", then "100".
            parcel.writeInt(extras.size());
            for (final Map.Entry<String, String> entry : extras.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
        }

        public static final class CacheKeyCreator implements
                Parcelable.Creator {

            @Override
            public final Object createFromParcel(final Parcel parcel) {
                final String string = parcel.readString();
                final int size = parcel.readInt();
                // LinkedHashMap keeps the pairs in parcel order, and the count is used as its
                // initial capacity. A negative count makes this constructor throw
                // IllegalArgumentException.
                final Map<String, String> map = new LinkedHashMap<>(size);
                // The loop reads exactly size pairs, and a count of 0 yields an empty map.
                for (int i = 0; i != size; ++i) {
                    // Java evaluates arguments left to right, so the key string is read before its
                    // value.
                    map.put(parcel.readString(), parcel.readString());
                }
                return new CacheKey(string, map);
            }

            @Override
            public final Object[] newArray(final int n) {
                // Supplies the typed array that the Parcelable machinery needs to unparcel arrays
                // of keys.
                return new CacheKey[n];
            }
        }
    }
}
