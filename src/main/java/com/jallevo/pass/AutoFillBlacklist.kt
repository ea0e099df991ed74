/*
 * Holds a fixed set of package names, including this app's own.
 */
package com.jallevo.pass

val BlacklistedPackages = setOf(
    "com.jallevo.pass",
    "android",
    "com.android.settings",
    "com.oneplus.applocker",
    "com.google.android.apps.nexuslauncher",
)
