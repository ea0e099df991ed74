package com.jallevo.pass

/**
 * Facts about this build of the app. The commit it was built from is handed to Crashlytics as the
 * build identifier; this build records none.
 */
object BuildMetadata {
    object Git {
        const val commitHash: String = "unknown"
    }
}
