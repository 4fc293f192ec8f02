/*
 * Opens private SharedPreferences files through a Context stored once by init; each getter needs
 * init to have run first, or it fails with a NullPointerException.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static Context context;

    public static SharedPreferences getDefaultPreferences() {
        return context.getSharedPreferences("nexuc_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void init(Context c) {
        context = c;
    }

    /**
     * Falls back to "1.0.0" when the key is absent.
     */
    public static String getVersionName() {
        return getDefaultPreferences().getString("PACKAGE_VERSIONAME", "1.0.0");
    }
}
