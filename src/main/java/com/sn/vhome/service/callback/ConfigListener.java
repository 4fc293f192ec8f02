/*
 * Config result callbacks; onConfigChanged has the same three strings as onConfigUpdated plus a
 * mode string.
 */
package com.sn.vhome.service.callback;

public interface ConfigListener {
    void onConfigChanged(String result, String description, String headImagePath, String mode);
    void onConfigUpdated(String result, String description, String headImagePath);
}
