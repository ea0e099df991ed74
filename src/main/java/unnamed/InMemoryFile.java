/*
 * A crash-report payload file that holds a name and its bytes in memory and compares by value.
 * equals accepts any PayloadFile with the same filename and contents, hashCode combines the
 * filename with the array contents, and toString prints the bytes as a list of numbers.
 */
package unnamed;

import java.util.Arrays;

public final class InMemoryFile extends CrashReportModel.FilesPayload.PayloadFile {
    public final String filename;
    public final byte[] contents;

    public InMemoryFile(String filename, byte[] contents) {
        super();
        this.filename = filename;
        this.contents = contents;
    }

    @Override
    public byte[] getContents() {
        // The stored array is returned without copying, so a caller's writes to it change this
        // object's equality and hash.
        return this.contents;
    }

    @Override
    public String getFilename() {
        return this.filename;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CrashReportModel.FilesPayload.PayloadFile)) {
            return false;
        } else {
            if (!this.filename.equals(((CrashReportModel.FilesPayload.PayloadFile)other).getFilename())) {
                return false;
            } else {
                boolean sameType;
                // For another InMemoryFile the array field is read directly, and for other
                // PayloadFile types the bytes come from getContents(); both paths use
                // Arrays.equals, so distinct arrays holding the same bytes match.
                if (other instanceof InMemoryFile) {
                    if (!Arrays.equals(this.contents, ((InMemoryFile)other).contents)) {
                        return false;
                    }

                    sameType = true;
                } else {
                    sameType = false;
                }

                if (sameType) {
                    return true;
                } else if (!Arrays.equals(this.contents, ((CrashReportModel.FilesPayload.PayloadFile)other).getContents())) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        // Computed as (1000003 XOR the name hash) times 1000003, then XOR the content hash;
        // Arrays.hashCode hashes the bytes, not the array's identity.
        return ((1000003 ^ this.filename.hashCode()) * 1000003) ^ Arrays.hashCode(this.contents);
    }

    @Override
    public String toString() {
        String name = this.filename;
        // Arrays.toString prints the bytes as signed decimals, so bytes 1 and -1 become "[1, -1]".
        String contentsAsString = Arrays.toString(this.contents);
        StringBuilder builder = new StringBuilder();

        builder = builder.append("File{filename=").append(name).append(", contents=");

        builder = builder.append(contentsAsString).append("}");

        return builder.toString();
    }
}
