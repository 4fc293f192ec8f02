/*
 * A single callback that delivers five device info strings, from lanip through displayName.
 */
package com.sn.vhome.service.callback;

public interface BindListener {
    void onDeviceInfo(String lanip, String produce, String sn, String version, String displayName);
}
