/*
 * Listener for location info events sent by ModelXHub.notifyModelX.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.WifiLocationInfo;

public interface ModelXCallback {
    void onModelX(WifiLocationInfo message);
}
