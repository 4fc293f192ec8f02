/*
 * Declares report callbacks: one receives a saved Bundle, the other five strings.
 */
package com.sn.vhome.service.callback;

import android.os.Bundle;

public interface BundleReportCallback {
    void onBundleReportSaved(Bundle extras);
    void onBundleReportReceived(String fileType, String floorId, String name, String extra1, String extra2);
}
