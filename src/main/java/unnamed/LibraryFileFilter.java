package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files of one library: those whose name starts with the library's file name.
 */
public class LibraryFileFilter implements FilenameFilter {

    private final String libraryFileName;

    public LibraryFileFilter(String libraryFileName) {
        this.libraryFileName = libraryFileName;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(libraryFileName);
    }
}
