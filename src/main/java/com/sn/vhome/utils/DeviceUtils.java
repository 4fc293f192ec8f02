/*
 * Compares the device manufacturer string with a fixed name, ignoring case.
 */
package com.sn.vhome.utils;

import android.os.Build;

public class DeviceUtils {

    public static boolean isMeizu() {
        return Build.MANUFACTURER.equalsIgnoreCase("meizu");
    }
}
