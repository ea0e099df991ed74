/*
 * Reports whether the theme can be enforced. The result is false only on Xiaomi devices running
 * below Android 11.
 */
package com.jallevo.pass

import android.os.Build

fun canEnforceTheme() = !isXiaomi() || !isLowerThanAndroid11()

private fun isLowerThanAndroid11() = Build.VERSION.SDK_INT < Build.VERSION_CODES.R

private fun isXiaomi() = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)
