/*
 * Accepts a file whenever its name starts with the stored prefix, whatever the directory. The
 * match is case-sensitive.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File directory, String name) {
        return name.startsWith(prefix);
    }
}
