/*
 * Loads native libraries on Android by trying System.loadLibrary first and, if that fails, copying
 * the library out of the APK into a private directory and loading it by path. A startup
 * initializer stores the application context and installs this loader as NativeLinker's default;
 * this has to happen before any load, or loadLibrary fails its check. Extraction picks the first
 * matching ABI, retries the copy up to five times and checks the byte count before the file is
 * loaded.
 */
package com.jallevo.jni

import android.content.Context
import android.os.Build
import android.util.Log
import com.getkeepsafe.relinker.MissingLibraryException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import unnamed.ApkLibraries
import unnamed.LibraryFileFilter
import unnamed.LibraryNames
import unnamed.ReLinkerInstance
import unnamed.StartupInitializer

object AndroidLibraryLoader : LibraryLoader {
    private var context: Context? = null
    @Volatile private var initialized = false
    /**
     * Double-checked under the object lock; initialized is written last, so a thread that reads it
     * as true through the volatile field also sees the stored context.
     */
    private fun initialize(context: Context) {
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    this.context = context.applicationContext
                    NativeLinker.defaultLoader(this)
                    initialized = true
                }
            }
        }
    }

    override fun loadLibrary(name: String): Boolean {
        check(initialized) {
            "Loader not initialized."
        }
        val context = context
        val relinker = ReLinkerInstance()

        if (context == null) {
            throw IllegalArgumentException("Given context is null")
        } else if (name.isEmpty()) {
            throw IllegalArgumentException("Given library is either null or empty")
        }

        ReLinkerInstance.log("Beginning load of %s...", name);

        val libraries = relinker.libraryNames
        val loadedLibraries = relinker.loadedLibraries

        val loadedAlready = loadedLibraries.contains(name);
        if (loadedAlready) {
            ReLinkerInstance.log("%s already loaded previously!", name);
            return true;
        }

        // Normal loading is tried first; only UnsatisfiedLinkError falls through to extraction,
        // and any other error propagates.
        try {
            System.loadLibrary(name);
            loadedLibraries.add(name);
            ReLinkerInstance
                .log("%s (%s) was loaded normally!", name, null);
            return true;
        } catch (ignored: UnsatisfiedLinkError) {
            ReLinkerInstance.log("Loading the library normally failed: %s", Log.getStackTraceString(ignored));
        }

        ReLinkerInstance.log("%s (%s) was not loaded normally, re-linking...", name, null);
        val libraryFile = relinker.libraryFile(context, name);
        // An existing extracted file is reused without checking its content; otherwise relink
        // creates it.
        if (!libraryFile.exists()) {
            relink(context, relinker, libraries, libraryFile, name)
        }

        // If extraction never succeeded, the file may be missing or partial, and System.load then
        // throws UnsatisfiedLinkError.
        System.load(libraryFile.absolutePath);
        loadedLibraries.add(name);
        ReLinkerInstance.log("%s (%s) was re-linked!", name, null);
        return true
    }

    private fun relink(context: Context, relinker: ReLinkerInstance, libraries: LibraryNames, libDir: File, library: String) {
        val appLibDirectory = context.getDir("lib", Context.MODE_PRIVATE);
        val libFile = relinker.libraryFile(context, library)

        // Remove stale copies of the library, keeping only the current target file.
        val libraryFilter = LibraryFileFilter(libraries.nameFor(library))
        val oldLibraries = appLibDirectory.listFiles(libraryFilter)
        oldLibraries?.forEach { lib ->
            if (lib.absolutePath != libFile.absolutePath) {
                lib.delete()
            }
        }

        // Some devices may report no SUPPORTED_ABIS; the fallback uses CPU_ABI alone when CPU_ABI2
        // is null or empty, giving [CPU_ABI], and otherwise both in that order.
        var abis = Build.SUPPORTED_ABIS
        if (abis.isEmpty()) {
            abis = if (Build.CPU_ABI2.isNullOrEmpty())  {
                arrayOf(Build.CPU_ABI)
            } else {
                arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
            }
        }

        val libName = libraries.nameFor(library);
        val found = ApkLibraries.findLibrary(context, libName, abis);
        if (found == null) {
            // If listing fails, the exception text stands in for the list, so the thrown error
            // still has something to report.
            val otherAbis = try { ApkLibraries.listLibraries(context, libName) } catch (ignored: Exception) { arrayOf(ignored.toString()) }
            // relinker 1.4.5 words the message itself: "Could not find 'libName'. Looked for: [abis], but only found: [otherAbis]."
            throw MissingLibraryException(libName, abis, otherAbis)
        }

        try {
            // Found, now spill the library.
            for (i in 0 until 5) {
                ReLinkerInstance.log("Found %s! Extracting...", libName);
                try {
                    if (!libDir.exists() && !libDir.createNewFile()) {
                        continue
                    }
                } catch (e: IOException) {
                    continue
                }

                var success = true
                var inputStream: InputStream? = null
                var libOut: FileOutputStream? = null
                try {
                    inputStream = found.zipFile.getInputStream(found.entry);
                    // FileOutputStream truncates the file, so a partial copy from an earlier
                    // attempt is overwritten.
                    libOut = FileOutputStream(libDir)
                    val buffer = ByteArray(4096)
                    var totalWritten: Long = 0
                    var read = 0
                    while ((inputStream.read(buffer)
                            .also { read = it }) != -1
                    ) {
                        libOut.write(buffer, 0, read)
                        totalWritten += read.toLong()
                    }
                    libOut.flush()
                    libOut.fd.sync()
                    // The copy counts as good only if the bytes written equal the file size on
                    // disk; for example, 10000 bytes written as 4096 + 4096 + 1808 must leave a
                    // 10000-byte file.
                    success = totalWritten == libDir.length()
                } catch (e: FileNotFoundException) {
                    success = false
                } catch (e: IOException) {
                    success = false
                } finally {
                    ApkLibraries.closeSilently(inputStream)
                    ApkLibraries.closeSilently(libOut)
                }
                if (success) {
                    // The file becomes readable and executable by all users and writable by the
                    // owner only, since setWritable(true) defaults to owner-only.
                    libDir.setReadable(true, false)
                    libDir.setExecutable(true, false)
                    libDir.setWritable(true)
                    break
                }
            }
        } finally {
            // The APK zip is closed whether extraction succeeded, failed or threw.
            try {
                found.zipFile.close()
            } catch (ignored: java.io.IOException) {
                // Ignore..
            }
        }
    }

    /**
     * App startup hook with no dependencies; it runs initialize so the loader is in place before
     * native code is loaded.
     */
    class Initializer: StartupInitializer<Unit> {

        override fun create(context: Context) {
            initialize(context)
        }

        override fun dependencies(): List<Class<out StartupInitializer<*>>> {
            return emptyList()
        }
    }
}
