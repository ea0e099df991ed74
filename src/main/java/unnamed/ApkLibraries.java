package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds a native library inside the app's APKs (the base APK and its splits), at
 * lib/ABI/FILE_NAME, for AndroidLibraryLoader to extract.
 */
public final class ApkLibraries {

    private static final int MAX_TRIES = 5;

    private ApkLibraries() {
    }

    /** An APK (left open for the caller to close) and the entry of the library in it. */
    public static final class Found {
        public final ZipFile zipFile;
        public final ZipEntry entry;

        Found(ZipFile zipFile, ZipEntry entry) {
            this.zipFile = zipFile;
            this.entry = entry;
        }
    }

    /** The first APK holding the library for one of the ABIs, in the ABIs' order; null if none. */
    public static Found findLibrary(Context context, String libraryFileName, String[] abis) {
        for (String apk : sourceDirectories(context)) {
            ZipFile zipFile = open(apk);
            if (zipFile == null) {
                continue;
            }
            for (String abi : abis) {
                ZipEntry entry = zipFile.getEntry("lib" + File.separatorChar + abi + File.separatorChar + libraryFileName);
                if (entry != null) {
                    return new Found(zipFile, entry);
                }
            }
            closeSilently(zipFile);
        }
        return null;
    }

    /** The ABIs for which the APKs hold the library. */
    public static String[] listLibraries(Context context, String libraryFileName) throws IOException {
        Pattern pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + Pattern.quote(libraryFileName));
        Set<String> abis = new LinkedHashSet<>();
        for (String apk : sourceDirectories(context)) {
            ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(apk), ZipFile.OPEN_READ);
            } catch (IOException ignored) {
                continue;
            }
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher matcher = pattern.matcher(entries.nextElement().getName());
                    if (matcher.matches()) {
                        abis.add(matcher.group(1));
                    }
                }
            } finally {
                closeSilently(zipFile);
            }
        }
        return abis.toArray(new String[0]);
    }

    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    private static List<String> sourceDirectories(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        List<String> dirs = new ArrayList<>();
        if (appInfo.sourceDir != null) {
            dirs.add(appInfo.sourceDir);
        }
        if (appInfo.splitSourceDirs != null) {
            for (String split : appInfo.splitSourceDirs) {
                dirs.add(split);
            }
        }
        return dirs;
    }

    private static ZipFile open(String apk) {
        for (int tries = 0; tries < MAX_TRIES; tries++) {
            try {
                return new ZipFile(new File(apk), ZipFile.OPEN_READ);
            } catch (IOException ignored) {
                // the APK may be in the middle of an update: try again
            }
        }
        return null;
    }
}
