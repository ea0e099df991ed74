/*
 * Closeable abstract source that exposes metadata and opens a ByteSource; opening the ByteSource
 * may fail with IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract class ContentSource implements Closeable {
    public abstract Metadata2 getMetadata();

    public abstract ByteSource source() throws IOException;

    public static abstract class Metadata2 {
    }
}
