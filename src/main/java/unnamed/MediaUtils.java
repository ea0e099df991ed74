/*
 * Static helpers for hex-encoding bytes and widening int or long arrays to long[]. Nested classes
 * forward file descriptor calls to android.system.Os and a media data source to
 * MediaMetadataRetriever.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.Serializable;

public final class MediaUtils {

    public static String toHex(byte[] bytes) {
        // Each byte becomes exactly two hex digits, hence twice the length; %02x adds 256 to a
        // negative byte, so -1 prints as ff.
        StringBuilder builder = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; ++i) {
            builder.append(String.format("%02x", bytes[i]));
        }

        return builder.toString();
    }

    /**
     * @param words an int or long array.
     * @return the values as longs, or null for any other type.
     */
    public static long[] toLongArray(Serializable words) {
        // Each int is widened to long, keeping its sign.
        if (words instanceof int[]) {
            int[] ints = (int[]) words;
            long[] longs = new long[ints.length];

            for (int i = 0; i < ints.length; ++i) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (words instanceof long[]) {
            // A long[] is returned as the same array rather than a copy, so writes to the result
            // reach the caller's array.
            return (long[]) words;
        }

        return null;
    }

    /**
     * Thin static pass-throughs to Os; failures reach the caller as ErrnoException.
     */
    public static final class FileDescriptorOs {

        public static FileDescriptor dup(FileDescriptor descriptor) throws ErrnoException {
            return Os.dup(descriptor);
        }

        /**
         * Returns the resulting file offset; whence takes the standard seek-origin constants.
         */
        public static long lseek(FileDescriptor descriptor, long offset, int whence) throws ErrnoException {
            return Os.lseek(descriptor, offset, whence);
        }

        public static void close(FileDescriptor descriptor) throws ErrnoException {
            Os.close(descriptor);
        }
    }

    public static final class MediaDataSourceHelper {
        /**
         * Forwards the source unchanged to the retriever.
         */
        public static void setDataSource(MediaMetadataRetriever retriever, MediaDataSource source) {
            retriever.setDataSource(source);
        }
    }
}
