/*
 * Loads each native library once, using a per-name loader if one is registered and the default
 * loader otherwise. All shared state is guarded by the object's monitor, but the loader call runs
 * outside the lock, so two threads can both load the same name before either records it.
 */
package com.jallevo.jni

import java.util.HashMap
import java.util.HashSet

object NativeLinker {
    private val loaders = HashMap<String, LibraryLoader>()
    private  val loadedLibraries = HashSet<String>()
    private var defaultLoader: LibraryLoader = LibraryLoader.DEFAULT;

    fun defaultLoader(loader: LibraryLoader) {
        synchronized(this) {
            this.defaultLoader = loader
        }
    }

    fun loadLibrary(name: String) {
        val loaded: Boolean
        synchronized(this) {
            loaded = loadedLibraries.contains(name)
        }

        if (!loaded) {
            val loader: LibraryLoader
            synchronized(this) {
                loader = loaders[name] ?: defaultLoader
            }

            if (loader.loadLibrary(name)) {
                synchronized(this) {
                    // Skipped if the loader throws or returns false, so a later call tries again.
                    loadedLibraries.add(name)
                }
            }
        }
    }

    /**
     * A null loader removes the override, so that name falls back to the default loader.
     */
    fun loader(name: String, loader: LibraryLoader?) {
        synchronized(this) {
            if (loader != null) {
                loaders[name] = loader
            } else {
                loaders.remove(name)
            }
        }
    }

    /**
     * Restores the initial state, so every library is loaded again on its next request.
     */
    fun reset() {
        synchronized(this) {
            loaders.clear()
            loadedLibraries.clear()
            defaultLoader = LibraryLoader.DEFAULT
        }
    }
}
