/*
 * Declares notify callbacks: one receives an Android Bundle, the other five strings.
 */
package com.sn.vhome.service.callback;

import android.os.Bundle;

public interface BundleNotifyCallback {
    void onBundleNotify(Bundle extras);
    void onNotifyDetail(String fileType, String floorId, String name, String extra1, String extra2);
}
