package com.jallevo.utils

import java.io.File
import java.io.IOException

internal class FileExistsException @JvmOverloads constructor(message: String? = null) : IOException(message) {

    constructor(file: File) : this("File $file exists")

    companion object {
        // A fixed serial version keeps serialized instances compatible across builds.
        private const val serialVersionUID: Long = 1L
    }
}
