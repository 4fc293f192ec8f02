/*
 * Declares two callbacks, each receiving a map from string keys to booleans and an int count; the
 * named one also takes a trailing extra string.
 */
package com.sn.vhome.service.callback;

import java.util.Map;

public interface PermissionMapCallback {
    void onPermissionMapChanged(String userName, String password, String permission, boolean isValid, Map<String, Boolean> permissionMap, int roomCount);
    void onPermissionMapNamed(String deviceName, String merchant, String model, boolean hasData, Map<String, Boolean> permissionMap, int floorCount, String extra);
}
