package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The state AndroidLibraryLoader works with: the names of the libraries loaded in this process,
 * how a library name maps to its file, and where an extracted library is kept (the app's private
 * "lib" directory).
 */
public class ReLinkerInstance {

    private static final String TAG = "ReLinker";
    private static final String LIB_DIR = "lib";

    /** Shared by every instance, so a library loaded once is known as loaded afterwards. */
    private static final Set<String> LOADED_LIBRARIES = Collections.synchronizedSet(new HashSet<String>());

    private final LibraryNames libraryNames = new LibraryNames();

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }

    public LibraryNames getLibraryNames() {
        return libraryNames;
    }

    public Set<String> getLoadedLibraries() {
        return LOADED_LIBRARIES;
    }

    public File libraryFile(Context context, String library) {
        return new File(context.getDir(LIB_DIR, Context.MODE_PRIVATE), libraryNames.nameFor(library));
    }
}
