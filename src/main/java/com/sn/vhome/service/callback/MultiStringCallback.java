/*
 * Declares data change callbacks; the detailed one adds a view reference between extra and type.
 */
package com.sn.vhome.service.callback;

public interface MultiStringCallback {
    void onDataChanged(String key, String value, String extra, String type, String result);
    void onDataChangedDetailed(String key, String value, String extra, String viewRef, String type, String result);
}
