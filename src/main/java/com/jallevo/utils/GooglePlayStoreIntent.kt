package com.jallevo.utils

import android.content.Intent
import android.net.Uri

/**
 * Not in the first commit: the Play Store page of [packageName]. The intent is bound to the Play
 * Store app, so where it is missing startActivity throws ActivityNotFoundException, which the
 * callers report as Google Play being unavailable.
 */
fun getGooglePlayStoreIntent(packageName: String): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .setPackage("com.android.vending")
