// Stands in for the support library's MultiDex (nothing to install on a VM that loads all classes).
package android.support.multidex;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the support library's MultiDex, as com.sn.vhome.ui.VhomeApplication calls it. The
 * served library (com.android.support:multidex:1.0.3) does not start here: it reads the Java VM's
 * version string as a Dalvik one and then looks for the APK's secondary dex files. The VMs this app
 * runs on load all its classes themselves, as ART does, so install() does what the library does on
 * ART: nothing but say so.
 */
public final class MultiDex {

    private static final String TAG = "MultiDex";

    private MultiDex() {
    }

    public static void install(Context context) {
        Log.i(TAG, "VM has multidex support, MultiDex support library is disabled.");
    }
}
