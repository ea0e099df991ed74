/*
 * Forwards every write and flush straight to a wrapped FileOutputStream. Code holding this wrapper
 * can finish with it without ending the file stream, so whoever created the file stream still has
 * to close it.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileOutputStreamWrapper extends OutputStream {
    public final FileOutputStream stream;

    public FileOutputStreamWrapper(FileOutputStream fileStream) {
        this.stream = fileStream;
    }

    // Intentionally leaves the underlying stream open.
    @Override
    public final void close() {

    }

    @Override
    public final void flush() throws IOException {
        stream.flush();
    }

    @Override
    public final void write(int b) throws IOException {
        stream.write(b);
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        // A null array is rejected before any byte reaches the file. The check names the parameter
        // b here and bytes in the ranged overload.
        Intrinsics.checkNotNullParameter(buffer, "b");
        stream.write(buffer);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "bytes");
        stream.write(buffer, offset, length);
    }
}
