package unnamed;

/**
 * Maps a library name to the file name it has in an APK and on disk, as System.loadLibrary does:
 * "foo" becomes "libfoo.so"; a name that already is a file name stays as it is.
 */
public class LibraryNames {

    public String nameFor(String library) {
        if (library.startsWith("lib") && library.endsWith(".so")) {
            return library;
        }
        return System.mapLibraryName(library);
    }
}
