/*
 * Loads a native library by name; NO_OP reports success without loading, and DEFAULT uses
 * System.loadLibrary.
 */
package com.jallevo.jni

fun interface LibraryLoader {
    fun loadLibrary(name: String): Boolean
    companion object {
        val NO_OP: LibraryLoader = LibraryLoader { name -> true }
        val DEFAULT: LibraryLoader = LibraryLoader { name -> System.loadLibrary(name); true }
    }
}
