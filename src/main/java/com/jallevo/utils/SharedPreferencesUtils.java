/*
 * Builds the path of a named preferences XML file inside the app's shared_prefs data folder, and
 * treats a missing or zero-length file as cleared.
 */
package com.jallevo.utils;

import android.content.Context;

import java.io.File;

public class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
    }

    public static File getPreferencesFile(Context context, String name) {
        File dataDir  = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        return new File(dataDir, name + ".xml");
    }

    public static boolean preferencesCleared(Context context, String name) {
        File file = getPreferencesFile(context, name);
        return !file.exists() || file.length() == 0;
    }
}
