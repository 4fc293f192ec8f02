/*
 * Single listener receiving ScanResult lists grouped under Integer keys, plus a count.
 */
package com.sn.vhome.service.callback;

import android.net.wifi.ScanResult;

import java.util.List;
import java.util.Map;

public interface ScanMapCallback {
    void onScanMapResult(Map<Integer, List<ScanResult>> items, int count);
}
